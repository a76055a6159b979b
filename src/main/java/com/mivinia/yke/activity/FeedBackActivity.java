/*
 * Shows the signed-in user's avatar and display name from the stored preference data, and lets
 * them submit feedback text of at least 15 characters. Tapping the title bar's right text sends
 * the text with the current user id through JsonFeedAddAsyPost. The screen closes only on the
 * expected success message; a failure shows the returned toast.
 */
package com.mivinia.yke.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinia.yke.BaseApplication;
import com.mivinia.yke.R;
import com.mivinia.yke.conn.JsonFeedAddAsyPost;
import com.mivinia.yke.view.TitleView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class FeedBackActivity extends BaseActivity {

	/*title展示*/
	protected TitleView commonTitle;

	/*展示反馈人头像*/
	protected SimpleDraweeView feedIcon;
	/*展示反馈人姓名*/
	protected TextView feedName;
	/*反馈内容填写框*/
	protected EditText feedEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		super.setContentView(R.layout.activity_feedback);
		initView();

		// When the stored nickname is the empty string, the username is shown instead.
		if(BaseApplication.basePereference.readData().nickname.equals("")){
			feedName.setText(BaseApplication.basePereference.readData().username);
		}else{
			feedName.setText(BaseApplication.basePereference.readData().nickname);
		}
		// Fresco loads the avatar from the stored head URL string.
		feedIcon.setImageURI(Uri.parse(BaseApplication.basePereference.readData().headurl));
	}

	private void initView() {
		commonTitle = (TitleView) findViewById(R.id.common_title);
		initTitleView(this, commonTitle,"意见反馈" , TitleView.Type.LEFT_BACK,TitleView.Type.RIGHT_TEXT);
		commonTitle.setRightText("提交");
		commonTitle.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
			@Override
			public void onBackClick() {
				finish();
			}
			@Override
			public void onRightClick() {
				String content = feedEdit.getText().toString();
				// Length is counted in Java chars, so text of 14 characters is rejected before any
				// request is made.
				if(content.length() < 15){
					UtilToast.show(FeedBackActivity.this, "请输入15字以上的内容");
					return;
				}
				if(!EditIsEmpty(feedEdit)){
					new JsonFeedAddAsyPost(BaseActivity.getUID(),
							content,
							new AsyCallBack<String>() {
								@Override
								public void onSuccess(String toast, int type, String data) throws Exception {
									super.onSuccess(toast, type, data);
									// Only this exact success text shows a toast and closes the
									// screen; any other success payload leaves the form open with
									// no message.
									if(data.equals("提交成功")){
										UtilToast.show(FeedBackActivity.this, data);
										finish();
									}
								}
								@Override
								public void onFail(String toast, int errType)
										throws Exception {
									super.onFail(toast, errType);
									UtilToast.show(FeedBackActivity.this, toast);
								}
							}
							).execute(FeedBackActivity.this, true, 1);
				}else{
					UtilToast.show(FeedBackActivity.this, "请输入意见反馈内容");
				}
			}
		});
		
		// These fields are bound after the title listener is set, which works because the listener
		// reads feedEdit only when clicked.
		feedIcon = (SimpleDraweeView) findViewById(R.id.feed_icon);
		feedName = (TextView) findViewById(R.id.feed_name);
		feedEdit = (EditText) findViewById(R.id.feed_edit);
	}
}
