/*
 * Shows the customer service contact page: a titled screen with a back button, whose WebView loads
 * a fixed server page through the base class helper.
 */
package com.mivinia.yke.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.mivinia.yke.R;
import com.mivinia.yke.view.TitleView;

public class AdviceActivity extends BaseActivity {

    protected TitleView commonTitle;

    protected WebView adviceWeb;

    private void initView() {
        commonTitle = (TitleView) findViewById(R.id.common_title);
        initTitleView(this, commonTitle, "联系客服", TitleView.Type.LEFT_BACK);

        adviceWeb = (WebView) findViewById(R.id.advice_web);
        initWebView(adviceWeb, "http://203.0.113.20:8012/index.php/Api/Setting/contact");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView, whose findViewById lookups depend on it.
        super.setContentView(R.layout.activity_advice);
        initView();
    }
}
