/*
 * Lets a logged-in user change their password by entering the old password and the new one twice.
 * The input is checked on the client first, then sent with the user's id through
 * JsonUpdatePasswordAsyPost. On success, the stored preferences are cleared and the login screen
 * opens, so the user has to sign in again with the new password. A failure shows the toast and
 * leaves the fields as they are.
 */
package com.mivinia.yke.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivinia.yke.BaseApplication;
import com.mivinia.yke.R;
import com.mivinia.yke.conn.JsonUpdatePasswordAsyPost;
import com.mivinia.yke.view.TitleView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/*
 * 修改密码
 */
public class UpdataPasswordActivity extends BaseActivity implements View.OnClickListener {

	protected TitleView commonTitle;
	protected EditText passOld;
	protected EditText passNew1;
	protected EditText passNew2;
	protected TextView passConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_updata_password);
		initView();
	}

	private void initView() {
		commonTitle = (TitleView) findViewById(R.id.common_title);
	    initTitleView(this, commonTitle, "修改密码",
	                TitleView.Type.LEFT_BACK);
	    passOld = (EditText) findViewById(R.id.pass_old);
	    passNew1 = (EditText) findViewById(R.id.pass_new1);
	    passNew2 = (EditText) findViewById(R.id.pass_new2);
	    // LengthFilter(12) caps every field at 12 characters. Together with the length check
	    // below, this gives the 6–12 range named in the error toast.
	    passOld.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(12)});
	    passNew1.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(12)});
	    passNew2.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(12)});
	    passConfirm = (TextView) findViewById(R.id.pass_confirm);
	    passConfirm.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// Checks run in order and stop at the first failure: all three fields must be filled, then
		// the new password must be long enough, then the two entries must match.
		if (EditIsEmpty(passOld) || EditIsEmpty(passNew1) || EditIsEmpty(passNew2)) {
			UtilToast.show(UpdataPasswordActivity.this, "密码不能为空");
			return ;
		}
		// Only the first new field is checked for length; for example, "abc12" has 5 characters
		// and is rejected here.
		if (GetText(passNew1).length() < 6) {
			UtilToast.show(UpdataPasswordActivity.this, "请输入正确的6-12位密码");
			return ;
		}
		// The raw texts are compared, so "abc123" and "abc1234" fail with the mismatch toast.
		if (!passNew1.getText().toString().equals(passNew2.getText().toString())) {
			UtilToast.show(UpdataPasswordActivity.this, "两次密码输入不一致");
			return ;
		}
		switch (v.getId()) {
		case R.id.pass_confirm:
		
			// The request carries the user id, the old password and the first new entry; the
			// second entry is used only for the match check.
			new JsonUpdatePasswordAsyPost(getUID(), passOld.getText().toString(), passNew1.getText().toString(), new AsyCallBack<String>(){
				
				@Override
				public void onSuccess(String toast, int type, String t) throws Exception {
					super.onSuccess(toast, type, t);
					UtilToast.show(UpdataPasswordActivity.this, t);
					// Clearing the preferences before opening LoginActivity and finishing drops
					// the saved login, so the user signs in again.
					BaseApplication.basePereference.clear();
					startVerifyActivity(LoginActivity.class);
					finish();
				}
				@Override
				public void onFail(String toast, int type) throws Exception {
					super.onFail(toast, type);
					
					UtilToast.show(UpdataPasswordActivity.this, toast);
				}
			}).execute(UpdataPasswordActivity.this, true, 1);
			break;
		}
	}

}
