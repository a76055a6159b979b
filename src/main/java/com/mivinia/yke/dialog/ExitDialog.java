/*
 * A two-button dialog whose buttons share one click handler that tells them apart by id.
 */
package com.mivinia.yke.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mivinia.yke.BaseApplication;
import com.mivinia.yke.R;
import com.mivinia.yke.activity.LoginActivity;

/**
 * Logout confirmation. Confirming wipes the stored user and login, keeps the guide flag, and
 * opens login.
 */
public class ExitDialog extends YKDialog implements View.OnClickListener {
    /**
     * Kept so that onClick can start the login activity.
     */
    private Context context;

    public ExitDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit);
        findViewById(R.id.exit_confirm).setOnClickListener(this);
        findViewById(R.id.exit_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exit_confirm:
                // The guide flag is read before clear and written back after it, so that flag
                // alone survives the wipe; reading it after clear would lose it.
                boolean guide = BaseApplication.basePereference.readIsGuide();
                BaseApplication.basePereference.clear();
                BaseApplication.basePereference.saveIsGuide(guide);
                context.startActivity(new Intent(context, LoginActivity.class));
                // The dialog is dismissed after login starts; the screen under it is not finished
                // here.
                dismiss();
                break;
            case R.id.exit_cancel:
                dismiss();
                break;
        }
    }
}
