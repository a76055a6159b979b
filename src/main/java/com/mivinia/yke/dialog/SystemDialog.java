/*
 * Notice dialog with one confirm button. It holds no state and closes when tapped.
 */
package com.mivinia.yke.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mivinia.yke.R;

/**
 * Shown for user state "2": the submitted code is under system review.
 */
public class SystemDialog extends YKDialog implements View.OnClickListener {

    public SystemDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_system);
        findViewById(R.id.system_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every click routed here dismisses the dialog, whichever view sent it.
        dismiss();
    }
}
