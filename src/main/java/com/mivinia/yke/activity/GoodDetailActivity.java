/*
 * Shows one product's details for the "gid" extra: a single detail request fills the banner, name,
 * price, view count and an HTML WebView, and sets the favourite icon. The collect flag follows
 * that icon and decides whether a tap on it sends a cancel or an add request. Each of those
 * requests flips the flag and the icon only in its success callback, and shows the server's
 * message as a toast.
 */
package com.mivinia.yke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.mivinia.yke.R;
import com.mivinia.yke.conn.JsonCollectADDAsyPost;
import com.mivinia.yke.conn.JsonCollectCancelAsyPost;
import com.mivinia.yke.conn.JsonGoodsDetailAsyGet;
import com.mivinia.yke.view.TitleView;
import com.youth.banner.Banner;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * 商品详情页
 * 
 */
public class GoodDetailActivity extends BaseActivity implements IWXAPIEventHandler {
	protected TitleView commonTitle;

	protected Banner gooddetailBanner;

	protected TextView gooddetailName;

	protected ImageView gooddetailCollect;

	protected TextView gooddetailCharge;

	protected TextView gooddetailPageView;

	protected WebView gooddetailWeb;
	private String gid;
	private String url = "";
	/**
	 * Favourite state as last confirmed by the server; false until the details load.
	 */
	private Boolean collect = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_gooddetail);
		gid = getIntent().getExtras().getString("gid");
		// initView must run first, because the detail callback writes into the views it looks up.
		initView();
		initData();
	}

	private void initData() {

		new JsonGoodsDetailAsyGet(BaseActivity.getUID(), gid, new AsyCallBack<JsonGoodsDetailAsyGet.Info>() {
			@Override
			public void onSuccess(String toast, int type, final JsonGoodsDetailAsyGet.Info t) throws Exception {
				super.onSuccess(toast, type, t);
				gooddetailBanner.setImages(t.bannerList);

				gooddetailName.setText(t.title);
				// Only the exact strings "true" and "false" change the icon; any other value
				// leaves the layout's icon and collect as they were.
				if (t.collect.equals("true")) {
					collect = true;
					gooddetailCollect.setImageResource(R.mipmap.collect_sel);
				} else if (t.collect.equals("false")) {
					collect = false;
					gooddetailCollect.setImageResource(R.mipmap.good_detail_collect);
				}
				gooddetailCharge.setText(t.price);
				gooddetailPageView.setText("浏览量:" + t.views);
				initWebView(gooddetailWeb, t.content);
				gooddetailBanner.setOnBannerClickListener(new Banner.OnBannerClickListener() {
					@Override
					public void OnBannerClick(View view, int position) {
						Intent intent = new Intent();
						// The position is shifted down by one, so banner position 1 opens
						// bannerList entry 0; the image URL is passed to SaveImgActivity under
						// "url".
						intent.putExtra("url", t.bannerList.get(position - 1));
						startVerifyActivity(SaveImgActivity.class, intent);
					}
				});
				// This listener is attached inside the success callback, so it is set only after
				// the details arrive.
				commonTitle.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
					@Override
					public void onRightClick() {}

					@Override
					public void onBackClick() {
						finish();
					}
				});
			}
		}).execute(this, true, 1);
	}

	private void initView() {
		commonTitle = (TitleView) findViewById(R.id.common_title);
		initTitleView(this, commonTitle, "商品详情", TitleView.Type.LEFT_BACK);
		gooddetailBanner = (Banner) findViewById(R.id.gooddetail_banner);
		// Style, indicator gravity and the 3000 delay match what HotGoodActivity gives its banner.
		gooddetailBanner.setBannerStyle(1);
		gooddetailBanner.setIndicatorGravity(7);
		gooddetailBanner.setDelayTime(3000);
		gooddetailName = (TextView) findViewById(R.id.gooddetail_name);
		gooddetailCollect = (ImageView) findViewById(R.id.gooddetail_collect);
		gooddetailCharge = (TextView) findViewById(R.id.gooddetail_charge);
		gooddetailPageView = (TextView) findViewById(R.id.gooddetail_page_view);
		gooddetailCollect.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Branches on the confirmed state and sends the request for the opposite state; a
				// failed request leaves the flag and icon unchanged.
				if (collect) {
					new JsonCollectCancelAsyPost(BaseActivity.getUID(), gid, new AsyCallBack<String>() {
						@Override
						public void onSuccess(String toast, int type, String s) throws Exception {
							super.onSuccess(toast, type, s);
							UtilToast.show(GoodDetailActivity.this, s);
							gooddetailCollect.setImageResource(R.mipmap.good_detail_collect);
							collect = false;
						}
					}).execute(GoodDetailActivity.this, true, 1);
				} else {
					new JsonCollectADDAsyPost(BaseActivity.getUID(), gid, new AsyCallBack<String>() {
						@Override
						public void onSuccess(String toast, int type, String s) throws Exception {
							super.onSuccess(toast, type, s);
							UtilToast.show(GoodDetailActivity.this, s);
							gooddetailCollect.setImageResource(R.mipmap.collect_sel);
							collect = true;
						}
					}).execute(GoodDetailActivity.this, true, 1);
				}

			}
		});
		gooddetailWeb = (WebView) findViewById(R.id.gooddetail_web);
	}


	/**
	 * Both WeChat event callbacks have empty bodies.
	 */
	@Override
	public void onReq(BaseReq baseReq) {}

	@Override
	public void onResp(BaseResp baseResp) {}
}
