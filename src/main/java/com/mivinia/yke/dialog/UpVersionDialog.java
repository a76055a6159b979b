/*
 * Update prompt built around a url given at construction. Confirm hands the url to whichever
 * activity handles a view intent for it, and cancel just closes the dialog.
 */
package com.mivinia.yke.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.mivinia.yke.R;

/**
 * Offers a newer version; confirming opens the download url in the browser.
 */
public class UpVersionDialog extends YKDialog implements View.OnClickListener {
    /**
     * Kept so the click handler can start the view activity from the context the dialog was built
     * with.
     */
    private Context context;
    private String url;

    public UpVersionDialog(Context context, String url) {
        super(context);
        this.context = context;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_up_version);
        findViewById(R.id.up_confirm).setOnClickListener(this);
        findViewById(R.id.up_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.up_confirm:
                // Uri.parse does not check the string, so url reaches the intent as given. The
                // dialog closes only after startActivity returns.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                dismiss();
                break;
            case R.id.up_cancel:
                dismiss();
                break;
        }
    }
}
