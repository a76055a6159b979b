/*
 * A single-button dialog: onCreate sets its layout and the confirm button dismisses it.
 */
package com.mivinia.yke.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mivinia.yke.R;

/**
 * Shown for user state "3": today's numbers were already taken.
 */
public class ClickOneDialog extends YKDialog implements View.OnClickListener {

    public ClickOneDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_click_one);
        findViewById(R.id.click_one_confirm).setOnClickListener(this);
    }

    /**
     * Only the confirm button registers this listener, so any click here just dismisses.
     */
    @Override
    public void onClick(View view) {
        dismiss();
    }
}
