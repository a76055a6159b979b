/*
 * Both launch methods end in the two-argument form, which sets this activity and the target class
 * on the given Intent, keeping the caller's extras and flags, and starts it; the one-argument form
 * passes an empty Intent.
 */
package com.fenrilio.helper.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenrilio.helper.sign.SignKey;

/**
 * Activity 基类：按类启动页面，并带一个空的 onClick 供实现 View.OnClickListener 的子类使用。
 */
@SignKey
public class AppActivity extends Activity {

    public void startVerifyActivity(Class<?> clss) {
        startVerifyActivity(clss, new Intent());
    }

    public void startVerifyActivity(Class<?> clss, Intent i) {
        startActivity(i.setClass(this, clss));
    }

    public void onClick(View v) {
    }
}
