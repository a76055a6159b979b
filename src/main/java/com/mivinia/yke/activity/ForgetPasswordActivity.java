/*
 * Resets a forgotten password in two steps on one screen. Tapping get-code sends the phone number
 * with the "find" action through JsonGetCodeAsyPost. On success, AuthCodeHelper starts on the
 * get-code button and the username the server returns is kept in codePhone. Tapping commit checks
 * the fields locally, then calls JsonForgetPsdAsyPost with phone, new password and code only when
 * the phone field still equals codePhone, closing the screen on success. onPause is forwarded to
 * the helper.
 */
package com.mivinia.yke.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivinia.yke.R;
import com.mivinia.yke.conn.JsonForgetPsdAsyPost;
import com.mivinia.yke.conn.JsonGetCodeAsyPost;
import com.mivinia.yke.util.AuthCodeHelper;
import com.mivinia.yke.view.TitleView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    protected TitleView titleView;

    /**
     * Created in onCreate after initView, because it needs the get-code view already found;
     * onPause relies on it being non-null.
     */
    private AuthCodeHelper authCodeHelper;

    protected EditText forgetPhone;
    protected EditText code;
    protected EditText newPass1;
    protected EditText newPass2;

    protected TextView commit;
    protected TextView getCode;

    /**
     * Holds the username returned by the last successful code request. It stays empty until then,
     * so commit ends in the code-error toast unless a code was requested for the phone now in the
     * field.
     */
    private String codePhone="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_forget_psw);
        initView();

        authCodeHelper = new AuthCodeHelper(this,getCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code:
                if (EditIsEmpty(forgetPhone)) {
                    UtilToast.show(ForgetPasswordActivity.this, "请输入手机号获取验证码");
                } else {
                    new JsonGetCodeAsyPost(
                            "find",
                            GetText(forgetPhone),
                            new AsyCallBack<JsonGetCodeAsyPost.Info>() {
                                @Override
                                public void onSuccess(String toast, int type, JsonGetCodeAsyPost.Info data) throws Exception {
                                    super.onSuccess(toast, type, data);
                                    // The helper starts only after the server accepts the request,
                                    // so a failed request leaves the button usable at once.
                                    authCodeHelper.startAuthCode();
                                    codePhone=data.username;
                                }
                                @Override
                                public void onFail(String toast, int errType) throws Exception {
                                    super.onFail(toast, errType);
                                    UtilToast.show(ForgetPasswordActivity.this,toast);
                                }
                            }
                    ).execute(ForgetPasswordActivity.this, true, 1);
                }
                break;

            case R.id.commit:
                // Checks run in this order: empty phone or passwords, a new password shorter than
                // 6 chars, a mismatch, an empty code, then the phone match. The first failing
                // check shows its toast and nothing is sent.
                if (EditIsEmpty(forgetPhone) || EditIsEmpty(newPass1) || EditIsEmpty(newPass2)){
                    UtilToast.show(ForgetPasswordActivity.this,"用户名密码不能为空");
                }else{
                    if (newPass1.getText().length()<6){
                        UtilToast.show(ForgetPasswordActivity.this,"请输入正确的6-12位密码");
                    }else if(!newPass1.getText().toString().equals(newPass2.getText().toString())){
                        UtilToast.show(ForgetPasswordActivity.this,"两次输入密码不一致");
                    }else {
                        if (EditIsEmpty(code)){
                            UtilToast.show(ForgetPasswordActivity.this,"请输入验证码");
                        }else if (codePhone.equals(GetText(forgetPhone))){
                            new JsonForgetPsdAsyPost(
                                    GetText(forgetPhone),
                                    GetText(newPass1),
                                    GetText(code),
                                    new AsyCallBack<String>(){
                                        @Override
                                        public void onSuccess(String toast, int type, String data) throws Exception {
                                            super.onSuccess(toast, type, data);
                                            UtilToast.show(ForgetPasswordActivity.this,data);
                                            finish();
                                        }
                                        @Override
                                        public void onFail(String toast, int errType) throws Exception {
                                            super.onFail(toast, errType);
                                            UtilToast.show(ForgetPasswordActivity.this,toast);
                                        }
                                    }
                            ).execute(ForgetPasswordActivity.this,true,1);
                        }else {
                            UtilToast.show(ForgetPasswordActivity.this,"验证码错误");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        initTitleView(this, titleView, "忘记密码", TitleView.Type.LEFT_BACK);
        forgetPhone= (EditText) findViewById(R.id.forget_phone);
        code= (EditText) findViewById(R.id.forget_code);
        newPass1= (EditText) findViewById(R.id.new_pass1);
        newPass2= (EditText) findViewById(R.id.new_pass2);

        // The base activity's input filter is applied together with length caps of 11 chars for
        // phone and passwords and 6 for the code, so an accepted password has 6 to 11 characters.
        forgetPhone.setFilters(new InputFilter[]{filter,new InputFilter.LengthFilter(11)});
        code.setFilters(new InputFilter[]{filter,new InputFilter.LengthFilter(6)});
        newPass1.setFilters(new InputFilter[]{filter,new InputFilter.LengthFilter(11)});
        newPass2.setFilters(new InputFilter[]{filter,new InputFilter.LengthFilter(11)});

        commit= (TextView) findViewById(R.id.commit);
        commit.setOnClickListener(this);
        getCode= (TextView) findViewById(R.id.get_code);
        getCode.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // authCodeHelper is assigned in onCreate, so it exists whenever onPause runs.
        authCodeHelper.onPause();
    }
}
