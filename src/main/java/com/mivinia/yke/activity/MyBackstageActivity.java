/*
 * Opens the dealer management page in a WebView, building its address from the service base, the
 * management path and the user id as a query parameter.
 */
package com.mivinia.yke.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.mivinia.yke.R;
import com.mivinia.yke.conn.Conn;
import com.mivinia.yke.view.TitleView;

/**
 * 我的后台: the dealer's management page (Api/Mine/management for this user) in a WebView.
 */
public class MyBackstageActivity extends BaseActivity {
    protected TitleView titleView;
    protected WebView backstageWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_my_backstage);
        titleView = (TitleView) findViewById(R.id.title_view);
        initTitleView(this, titleView, "我的后台", TitleView.Type.LEFT_BACK);
        backstageWeb = (WebView) findViewById(R.id.backstage_web);
        // The id is appended without encoding, so it goes into the query string exactly as getUID
        // returns it.
        initWebView(backstageWeb, Conn.SERVICE + Conn.MANAGEMENT + "?userid=" + getUID());
    }
}
