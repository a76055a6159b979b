/*
 * Shows the about screen: a titled page with a back button and the installed app version, read at
 * runtime and placed after a label.
 */
package com.mivinia.yke.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.mivinia.yke.R;
import com.mivinia.yke.view.TitleView;
import com.fenrilio.helper.util.UtilApp;

public class AbouatAsActivity extends BaseActivity {
    protected TitleView commonTitle;

    protected TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, or its findViewById lookups return null.
        super.setContentView(R.layout.activity_aboutus);
        initView();
    }

    private void initView() {
        commonTitle = (TitleView) findViewById(R.id.common_title);
        initTitleView(this, commonTitle, "关于我们", TitleView.Type.LEFT_BACK);
        version = (TextView) findViewById(R.id.version);
        version.setText("版本 : " + UtilApp.versionName(this));
    }
}
