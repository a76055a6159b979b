/*
 * Loads the hot goods once: the response fills a banner inside a list header and the rows through
 * GoodAdapter, and tapping a row opens GoodDetailActivity with the goods id under "gid".
 */
package com.mivinia.yke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mivinia.yke.R;
import com.mivinia.yke.adapter.GoodAdapter;
import com.mivinia.yke.bean.GoodBean;
import com.mivinia.yke.conn.JsonHotAsyGet;
import com.mivinia.yke.view.TitleView;
import com.youth.banner.Banner;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * 热卖商品
 * 
 */
public class HotGoodActivity extends BaseActivity {
	protected TitleView common_title;
	private ListView listView;
	private GoodAdapter adapter;
	private Banner hot_good_banner;
	private View headView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_hot_good);
		// The header is inflated before initView, which looks up the banner inside it.
		headView = BaseActivity.boundView(this, R.layout.activity_hot_good_header, getLayoutInflater());
		initView();
		new JsonHotAsyGet(new AsyCallBack<JsonHotAsyGet.Info>() {

			@Override
			public void onSuccess(String toast, int type, JsonHotAsyGet.Info t) throws Exception {
				super.onSuccess(toast, type, t);
				hot_good_banner.setImages(t.bannerList);
				// The header is added in the callback before setAdapter, so it sits above the
				// rows; it is added once for each successful load.
				listView.addHeaderView(headView);
				adapter = new GoodAdapter(HotGoodActivity.this, t.doubleList) {
					@Override
					protected void onDetail(GoodBean goodBean) {
						Intent intent = new Intent();
						// "gid" is the key GoodDetailActivity reads in onCreate.
						intent.putExtra("gid", goodBean.id);
						startVerifyActivity(GoodDetailActivity.class, intent);
					}
				};
				listView.setAdapter(adapter);
			}
		}).execute(this, true, 1);
	}

	private void initView() {
		common_title = (TitleView) findViewById(R.id.common_title);
		initTitleView(this, common_title, "人气 · 微商品", TitleView.Type.LEFT_BACK);
		listView = (ListView) findViewById(R.id.hot_good_list);
		listView.setDivider(null);
		listView.setVerticalScrollBarEnabled(false);
		hot_good_banner = (Banner) headView.findViewById(R.id.hot_good_banner);
		// Same banner style, indicator gravity and delay as on the detail page; the banner shows
		// nothing until setImages runs in the callback.
		hot_good_banner.setBannerStyle(1);
		hot_good_banner.setIndicatorGravity(7);
		hot_good_banner.setDelayTime(3000);
	}
}
