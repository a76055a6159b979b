/*
 * Collects an applicant's name, ID number, team and an optional code, and posts them with the
 * user's id through JsonAgencyAsyPost. The name, ID number and team must not be empty before
 * anything is sent. A successful post shows the server's message and closes the screen; a failure
 * shows the failure toast and keeps the form open for another try.
 */
package com.mivinia.yke.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivinia.yke.AllCapTransformationMethod;
import com.mivinia.yke.R;
import com.mivinia.yke.conn.JsonAgencyAsyPost;
import com.mivinia.yke.view.TitleView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/*
 * 成为经销商
 */
public class ToBeResllerActivity extends BaseActivity implements View.OnClickListener {

	protected TitleView commonTitle;
	protected EditText sellerName;
	protected EditText sellerId;
	protected EditText sellerTeam;
	protected EditText sellerCode;
	protected TextView commit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_tobe_seller);
		initView();
	}

	private void initView() {
		commonTitle = (TitleView) findViewById(R.id.common_title);
	    initTitleView(this, commonTitle, "成为经销商",
	                TitleView.Type.LEFT_BACK);
	    sellerName = (EditText) findViewById(R.id.seller_name);
	    sellerId = (EditText) findViewById(R.id.seller_id);
	    sellerTeam = (EditText) findViewById(R.id.seller_team);
	    sellerCode = (EditText) findViewById(R.id.seller_code);
	    // Name and team are capped at 6 characters, while the ID number and code are limited only
	    // by the shared filter.
	    sellerName.setFilters(new InputFilter[]{filter,new InputFilter.LengthFilter(6)});
	    sellerId.setFilters(new InputFilter[]{filter});
	    sellerTeam.setFilters(new InputFilter[]{filter,new InputFilter.LengthFilter(6)});
	    sellerCode.setFilters(new InputFilter[]{filter});
	    // A TransformationMethod changes only how the text is displayed, so GetText still returns
	    // the characters as they were typed.
	    sellerCode.setTransformationMethod(new AllCapTransformationMethod());
	    commit = (TextView) findViewById(R.id.commit);
	    commit.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// These checks run before the switch on the view id. The code field is not checked, so an
		// empty code is sent as it stands.
		if (EditIsEmpty(sellerName)) {
			UtilToast.show(ToBeResllerActivity.this, "请输入姓名");
			return ;
		}
		if (EditIsEmpty(sellerId)) {
			UtilToast.show(ToBeResllerActivity.this, "请输入身份证号");
			return ;
		}
		if (EditIsEmpty(sellerTeam)) {
			UtilToast.show(ToBeResllerActivity.this, "请输入申请加入的团队");
			return ;
		}
		switch (v.getId()) {
		case R.id.commit:
			// The post is sent only for the commit view, the only view this activity registers as
			// the listener.
			new JsonAgencyAsyPost(getUID(), GetText(sellerName), GetText(sellerId), GetText(sellerTeam), GetText(sellerCode), new AsyCallBack<String>(){

				@Override
				public void onSuccess(String toast, int type, String t) throws Exception {
					super.onSuccess(toast, type, t);
					// The string the server returns on success is shown to the user before the
					// screen closes.
					UtilToast.show(ToBeResllerActivity.this, t);
					finish();
				}
				@Override
				public void onFail(String toast, int type) throws Exception {
					super.onFail(toast, type);
					UtilToast.show(ToBeResllerActivity.this, toast);
				}
			}).execute(ToBeResllerActivity.this, true, 1);
			break;
		}
	}

}
