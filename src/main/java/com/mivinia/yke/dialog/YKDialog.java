package com.mivinia.yke.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

/**
 * Base of the app's dialogs: a plain dialog without a title. Subclasses set their own layout in
 * onCreate after calling super.
 */
public class YKDialog extends Dialog {

    public YKDialog(Context context) {
        super(context, android.R.style.Theme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
