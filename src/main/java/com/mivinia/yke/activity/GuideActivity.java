/*
 * Shows the guide pages only until the saved flag is set; after that it goes straight to
 * NavigationActivity and closes itself.
 */
package com.mivinia.yke.activity;

import android.os.Bundle;

import com.mivinia.yke.BaseApplication;
import com.mivinia.yke.R;
import com.mivinia.yke.view.GuideView;
import com.fenrilio.helper.pager.Guide;

/**
 * 引导页
 * 
 */
public class GuideActivity extends BaseActivity {
	private GuideView guideView;

	private void initView() {
		guideView = (GuideView) findViewById(R.id.guide_guide_view);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Checked before setContentView, so a guide that has been seen never inflates its layout.
		if (BaseApplication.basePereference.readIsGuide()) {
			startVerifyActivity(NavigationActivity.class);
			finish();
			return;
		}
		setContentView(R.layout.guide_activity);
		initView();
		guideView.addLayoutId(R.layout.item_guide_one,R.layout.item_guide_two, R.layout.item_guide_three);
		guideView.setOnEndListener(R.id.guide_start,new Guide.OnEndListener() {
			@Override
			public void onEnd() {
				 // Saved before leaving, so every later launch takes the early branch above.
				 BaseApplication.basePereference.saveIsGuide(true);
				 startVerifyActivity(NavigationActivity.class);
				 GuideActivity.this.finish();
			} 
		});
     
	}


}
