/*
 * Moves a login to this device. The phone number and password are checked, the phone-state
 * permission is requested, and once it is granted the post is sent with the device id. On success
 * the screen shows the server text and closes; on failure it shows the error text and stays open.
 */
package com.mivinia.yke.activity;

import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivinia.yke.R;
import com.mivinia.yke.conn.JsonChangeAsyPost;
import com.mivinia.yke.view.TitleView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import kr.co.namee.permissiongen.PermissionSuccess;

public class ChangeDeviceActivity extends BaseActivity implements View.OnClickListener {
    protected TitleView titleView;
    protected EditText changeName;
    protected EditText changePass;
    protected TextView click;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       super.setContentView(R.layout.activity_change_device);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        initTitleView(this, titleView, "更换设备登录", TitleView.Type.LEFT_BACK);
        changeName = (EditText) findViewById(R.id.change_name);
        changePass = (EditText) findViewById(R.id.change_pass);
        // The filters block single-space input and cap the name at 11 characters, the length
        // isPhoneNum requires.
        changeName.setFilters(new InputFilter[]{filter,new InputFilter.LengthFilter(11)});
        changePass.setFilters(new InputFilter[]{filter});
        click = (TextView) findViewById(R.id.click);
        click.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone format is checked first, so an empty name already fails here and shows the
        // phone-number message.
        if (!isPhoneNum(GetText(changeName))) {
            showToast("请输入正确的手机号码");
            return;
        } else if (EditIsEmpty(changeName)) {
            UtilToast.show(this, "请输入用户名");
            return;
        }else if (EditIsEmpty(changePass)) {
            UtilToast.show(this, "请输入密码");
            return;
        }else {
            if (v.getId() == R.id.click){
                // The request waits for the permission; PermissionGen calls onPermissionCallBack
                // once code 99 is granted.
                requestPhoneStatePermission();
            }
        }
    }

    /**
     * 更换登录
     */
    @PermissionSuccess(requestCode = 99)
    protected void onPermissionCallBack() {
        // The device id comes from TelephonyManager, which needs the phone-state permission just
        // granted.
        new JsonChangeAsyPost(GetText(changeName), GetText(changePass), ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).getDeviceId(),new AsyCallBack<String >(){
            @Override
            public void onSuccess(String toast, int type, String s) throws Exception {
                super.onSuccess(toast, type, s);
                UtilToast.show(ChangeDeviceActivity.this,s);
                finish();
            }
            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                UtilToast.show(ChangeDeviceActivity.this,toast);
            }
        }).execute(this, true, 1);
    }
}
