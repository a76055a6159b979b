/*
 * Registration screen for a phone number and password. The get-code button sends a "reg" code
 * request for the typed phone number; on success, AuthCodeHelper starts its countdown on that
 * button and the phone number echoed by the server is remembered. Commit checks the fields locally
 * in a fixed order, then asks for the phone-state permission. The registration request itself is
 * sent only from the permission-success callback, with the device id attached; a successful
 * registration closes the screen.
 */
package com.mivinia.yke.activity;

import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivinia.yke.AllCapTransformationMethod;
import com.mivinia.yke.R;
import com.mivinia.yke.conn.JsonGetCodeAsyPost;
import com.mivinia.yke.conn.JsonRegistAsyPost;
import com.mivinia.yke.util.AuthCodeHelper;
import com.mivinia.yke.view.TitleView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import kr.co.namee.permissiongen.PermissionSuccess;

//注册
public class RegistActivity extends BaseActivity implements View.OnClickListener {

    protected TitleView titleView;
    protected TextView resCommit;
    protected EditText userName;
    protected EditText code;
    protected TextView getCode;
    protected EditText pwd1;
    protected EditText pwd2;
    protected EditText recCode;

    private AuthCodeHelper authCodeHelper;
    private String codePhone = "";//验证码发往的手机号，验证码由服务器核对
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_regist);

        initView();
        // Created after initView because getCode is only looked up there; before that the field is
        // still null.
        authCodeHelper=new AuthCodeHelper(this,getCode);
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        initTitleView(this, titleView, "注册", TitleView.Type.LEFT_BACK, TitleView.Type.RIGHT_TEXT);
        titleView.setRightText("登录");
        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                finish();
            }
        });
        resCommit = (TextView) findViewById(R.id.res_commit);
        resCommit.setOnClickListener(this);
        userName = (EditText) findViewById(R.id.user_name);
        code = (EditText) findViewById(R.id.regist_code);
        pwd1 = (EditText) findViewById(R.id.pwd1);
        pwd2 = (EditText) findViewById(R.id.pwd2);

        //LengthFilter 最大长度
        userName.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(11)});
        // Maximum lengths are 11 characters for the phone number, 6 for the code and 12 for each
        // password.
        code.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(6)});
        pwd1.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(12)});
        pwd2.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(12)});
        recCode = (EditText) findViewById(R.id.rec_code);

        // The referral code has no length limit; the caps transformation only changes how the text
        // is displayed, so GetText(recCode) still returns the letters as typed.
        recCode.setFilters(new InputFilter[]{filter});
        recCode.setTransformationMethod(new AllCapTransformationMethod());//自动转大写
        getCode = (TextView) findViewById(R.id.get_code);
        getCode.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code:
                if (EditIsEmpty(userName)) {
                    UtilToast.show(RegistActivity.this, "请输入手机号获取验证码");
                } else {

                    // "reg" is the first argument of the code request; the countdown starts, and
                    // codePhone is set, only when the server reports success.
                    new JsonGetCodeAsyPost("reg", GetText(userName), new AsyCallBack<JsonGetCodeAsyPost.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, JsonGetCodeAsyPost.Info info) throws Exception {
                            super.onSuccess(toast, type, info);
                            authCodeHelper.startAuthCode();
                            codePhone = info.username;
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            super.onFail(toast, type);
                            UtilToast.show(RegistActivity.this, toast);
                        }
                    }).execute(RegistActivity.this, true, 1);
                }


                break;
            case R.id.res_commit:
                // Checks run in order and only the first failing one is shown: phone format, empty
                // fields, password at least 6 characters (12 is the input limit), matching
                // passwords, non-empty code, then a phone number equal to codePhone. The last
                // check catches an edited number: a code requested for one number, followed by a
                // change to another, gives the "code wrong" toast.
                if (!isPhoneNum(GetText(userName))) {
                    showToast("请输入正确的手机号码");
                }
                else if (EditIsEmpty(userName) || EditIsEmpty(pwd1) || EditIsEmpty(pwd2)) {
                    UtilToast.show(RegistActivity.this, "用户名密码不能为空");
                } else if (pwd1.getText().length() < 6) {
                    UtilToast.show(RegistActivity.this, "请输入正确的6-12位密码");
                } else if (!pwd1.getText().toString().equals(pwd2.getText().toString())) {
                    UtilToast.show(RegistActivity.this, "两次输入密码不一致");
                } else if (EditIsEmpty(code)) {
                    UtilToast.show(RegistActivity.this, "请输入验证码");
                } else if (!codePhone.equals(GetText(userName))) {
                    UtilToast.show(RegistActivity.this, "验证码错误");
                } else {
                    // Registration continues only in the @PermissionSuccess(requestCode = 99)
                    // method below, not here.
                    requestPhoneStatePermission();
                }


                break;
        }
    }
    @PermissionSuccess(requestCode = 99)
    protected void onPermissionCallBack() {
        // getDeviceId needs the phone-state permission, which is why this request is sent only
        // after the permission callback.
        new JsonRegistAsyPost(GetText(userName), GetText(pwd1), GetText(code), GetText(recCode), ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).getDeviceId(), new AsyCallBack<String>() {

            @Override
            public void onSuccess(String toast, int type, String s) throws Exception {

                // On success the response string s is shown rather than toast, and finishing
                // returns to the screen that opened registration.
                UtilToast.show(RegistActivity.this, s);
                finish();
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                UtilToast.show(RegistActivity.this, toast);
            }
        }).execute(RegistActivity.this, true, 1);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The pause is passed on to the countdown helper.
        authCodeHelper.onPause();
    }
}
