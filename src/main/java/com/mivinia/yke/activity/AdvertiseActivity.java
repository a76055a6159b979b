/*
 * Lets the user bind a referral code. The entered text is filtered and shown in capitals, and when
 * submit is tapped it is sent together with the stored uid in a JsonAdAsyPost request. On success
 * the server message is shown and the screen closes. On failure the toast text is shown and the
 * screen stays open, so the user can try again.
 */
package com.mivinia.yke.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivinia.yke.AllCapTransformationMethod;
import com.mivinia.yke.R;
import com.mivinia.yke.conn.JsonAdAsyPost;
import com.mivinia.yke.view.TitleView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class AdvertiseActivity extends BaseActivity implements View.OnClickListener {

    protected TitleView titleView;

    protected EditText adCode;

    protected TextView adCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_advertise);
        initView();
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        initTitleView(this, titleView, "推荐码绑定", TitleView.Type.LEFT_BACK);
        adCommit = (TextView) findViewById(R.id.ad_commit);
        adCommit.setOnClickListener(this);
        adCode = (EditText) findViewById(R.id.ad_code);
        adCode.setFilters(new InputFilter[]{filter});
        // The transformation only changes how the text is drawn, so GetText still returns exactly
        // what was typed.
        adCode.setTransformationMethod(new AllCapTransformationMethod());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_commit:
                if (EditIsEmpty(adCode)) {
                    UtilToast.show(this, "请输入推荐码");
                    // Leaving the switch here means no request is sent while the field is empty.
                    break;
                }
                new JsonAdAsyPost(getUID(), GetText(adCode), new AsyCallBack<String>() {

                    @Override
                    public void onSuccess(String toast, int method, String message) throws Exception {
                        super.onSuccess(toast, method, message);
                        // The server's message is shown before the screen closes.
                        UtilToast.show(AdvertiseActivity.this, message);
                        finish();
                    }

                    @Override
                    public void onFail(String toast, int errorNo) throws Exception {
                        super.onFail(toast, errorNo);
                        UtilToast.show(AdvertiseActivity.this, toast);
                    }
                }).execute(this, true, 1);
                break;
        }
    }
}
