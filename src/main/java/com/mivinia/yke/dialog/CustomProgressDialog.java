/*
 * A dialog whose only content is the progress layout, with a static factory that just calls the
 * constructor.
 */
package com.mivinia.yke.dialog;

import android.content.Context;
import android.os.Bundle;

import com.mivinia.yke.R;

/**
 * Loading dialog shown by the request helper while a request runs.
 */
public class CustomProgressDialog extends YKDialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog createDialog(Context context) {
        // The layout is applied later, in onCreate, when the dialog is first shown.
        return new CustomProgressDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
    }
}
