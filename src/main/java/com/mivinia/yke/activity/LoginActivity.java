/*
 * Checks that both fields are non-empty, then asks for the phone-state permission. The login
 * request itself is sent only from the method run on a granted result, because reading the device
 * id needs that permission. The other three buttons open registration, password recovery and
 * device change screens.
 */
package com.mivinia.yke.activity;

import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.mivinia.yke.BaseApplication;
import com.mivinia.yke.R;
import com.mivinia.yke.conn.JsonLoginAsyPost;
import com.mivinia.yke.view.TitleView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 登录. Phone, password and this device's id go to Api/Login/sel once READ_PHONE_STATE is granted;
 * the parser stores the user, this screen stores the login state and closes.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    protected TitleView titleView;
    protected EditText loginPhone;
    protected EditText loginPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        initTitleView(this, titleView, "登录", TitleView.Type.LEFT_BACK);
        loginPhone = (EditText) findViewById(R.id.login_phone);
        loginPass = (EditText) findViewById(R.id.login_pass);
        // Both fields share the same filter; the phone field is also capped at 11 characters.
        loginPhone.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(11)});
        loginPass.setFilters(new InputFilter[]{filter});
        findViewById(R.id.login_commit).setOnClickListener(this);
        findViewById(R.id.login_regist).setOnClickListener(this);
        findViewById(R.id.login_forget).setOnClickListener(this);
        findViewById(R.id.login_change).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from all four registered buttons arrive here and are told apart by view id.
        switch (v.getId()) {
            case R.id.login_commit:
                // The phone is checked before the password, so only the first missing field is
                // reported.
                if (EditIsEmpty(loginPhone)) {
                    UtilToast.show(this, "请输入手机号");
                } else if (EditIsEmpty(loginPass)) {
                    UtilToast.show(this, "请输入密码");
                } else {
                    // The request is sent from onPermissionCallBack.
                    requestPhoneStatePermission();
                }
                break;
            case R.id.login_regist:
                startVerifyActivity(RegistActivity.class);
                break;
            case R.id.login_forget:
                startVerifyActivity(ForgetPasswordActivity.class);
                break;
            case R.id.login_change:
                startVerifyActivity(ChangeDeviceActivity.class);
                break;
        }
    }

    /**
     * 登录
     */
    @PermissionSuccess(requestCode = 99)
    protected void onPermissionCallBack() {
        // Runs through the PermissionSuccess annotation once the request with code 99 is granted.
        // Phone and password are read at this moment, so edits made while the permission dialog
        // was open are sent.
        new JsonLoginAsyPost(GetText(loginPhone), GetText(loginPass), ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId(), new AsyCallBack<JsonLoginAsyPost.Data>() {
            @Override
            public void onSuccess(String toast, int type, JsonLoginAsyPost.Data data) throws Exception {
                super.onSuccess(toast, type, data);
                // Marks the session as logged in through the shared preference object, then closes
                // the screen.
                BaseApplication.basePereference.saveLogin(true);
                finish();
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // The server's message is shown as is, with no fallback text.
                UtilToast.show(LoginActivity.this, toast);
            }
        }).execute(this, true, 1);
    }
}
