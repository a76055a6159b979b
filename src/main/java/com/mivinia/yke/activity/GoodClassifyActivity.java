/*
 * Shows the goods of one category at a time, with a horizontal row of category tabs above a
 * pull-to-refresh list. onCreate first fetches the category list, picks the starting category from
 * the "typeid" extra, stores its id in the static oneid and sends the first goods request, then
 * builds the tabs. One request object, jsonGoodsListAsyGet, is reused for every load: tab taps,
 * pull-down and pull-up each set its typeoneid and pagelist and execute it again. Its callback
 * either replaces the list or appends a page depending on is_first, so is_first, page and page_num
 * must be set before each execute.
 */
package com.mivinia.yke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.mivinia.yke.BaseApplication;
import com.mivinia.yke.R;
import com.mivinia.yke.adapter.ClassifyAdapter;
import com.mivinia.yke.conn.JsonGoodsListAsyGet;
import com.mivinia.yke.conn.JsonTypeAsyGet;
import com.mivinia.yke.view.SerachbarView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类的商品展示
 * 
 */
public class GoodClassifyActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView pullListView;
	private ListView listView;
	protected SerachbarView searchClassify;
	private HorizontalScrollView hsv;
	protected LinearLayout ll1;
	private LayoutInflater mInflater;
	/**
	 * Categories from the server; tab i in ll1 and holders.get(i) are built from entry i, so all
	 * three share one index.
	 */
	private List<JsonTypeAsyGet.TypeBean> lists = new ArrayList<>();
	private List<JsonGoodsListAsyGet.DataBean> dataBeanList = new ArrayList<>();
	/**
	 * The page_num of the last successful goods response, which pull-up compares with the
	 * requested page to decide when to stop.
	 */
	private String page_num = "";
	/**
	 * True while the next success should replace the rows and set a new adapter rather than
	 * append.
	 */
	private boolean is_first = true;
	/**
	 * Id of the category opened from the intent; it is static, so it outlives this screen until
	 * onDestroy resets it to "".
	 */
	public static String oneid = "";
	/**
	 * One request reused for every goods load; callers set typeoneid and pagelist on it before
	 * each execute.
	 */
	private JsonGoodsListAsyGet jsonGoodsListAsyGet = new JsonGoodsListAsyGet("", "", BaseActivity.getUID(), "", new AsyCallBack<JsonGoodsListAsyGet.Info>() {
		@Override
		public void onSuccess(String toast, int type, JsonGoodsListAsyGet.Info t) throws Exception {
			super.onSuccess(toast, type, t);
			// Stored on every success, first page or not, so the pull-up check uses the latest
			// value.
			page_num = t.page_num;
			// First page of a category, or after a pull-down or tab switch: old rows are dropped
			// and a fresh adapter is set on the list.
			if (is_first) {
				dataBeanList.clear();
				dataBeanList.addAll(t.dataBeanList);
				adapter = new ClassifyAdapter(GoodClassifyActivity.this, dataBeanList);
				listView.setAdapter(adapter);
				is_first = false;
			} else {
				// A later page is appended to dataBeanList and the adapter is told to redraw.
				dataBeanList.addAll(t.dataBeanList);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onFail(String toast, int type) throws Exception {
			super.onFail(toast, type);
			// A failed next page keeps the shown rows and steps back, so the next pull-up asks for
			// it again.
			if (!is_first) {
				page--;
				jsonGoodsListAsyGet.pagelist = page + "";
				return;
			}
			// A failed first load resets paging, so the next success replaces the list instead of
			// appending. Since page_num is empty, it never matches a page number, so pull-up keeps
			// requesting.
			page = 1;
			is_first = true;
			page_num = "";
			adapter = new ClassifyAdapter(GoodClassifyActivity.this, new ArrayList<JsonGoodsListAsyGet.DataBean>());
			listView.setAdapter(adapter);
		}
	});
	private ClassifyAdapter adapter;
	/**
	 * Last page requested; pull-up raises it and onFail steps it back.
	 */
	private int page = 1;
	/**
	 * Index in lists and holders of the tab whose id matched oneid, set by initHSV.
	 */
	private int firsttype = 0;
	private List<Holder> holders = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_classify);
		mInflater = LayoutInflater.from(this);
		// getInt gives 0 when the extra is absent, which falls into the default branch below.
		final int typeId = getIntent().getExtras().getInt("typeid");
		initView();
		new JsonTypeAsyGet(new AsyCallBack<JsonTypeAsyGet.Info>() {
			@Override
			public void onSuccess(String toast, int type, JsonTypeAsyGet.Info t) throws Exception {
				super.onSuccess(toast, type, t);
				lists = t.list;
				// lists.get(typeId - 1) needs the server to return at least typeId categories, otherwise
				// it throws IndexOutOfBoundsException.
				switch (typeId) {
				case 1:
					oneid = jsonGoodsListAsyGet.typeoneid = lists.get(0).id;
					jsonGoodsListAsyGet.typeoneid = oneid;
					jsonGoodsListAsyGet.pagelist = "1";
					jsonGoodsListAsyGet.execute(GoodClassifyActivity.this, true, 1);
					break;
				case 2:
					oneid = jsonGoodsListAsyGet.typeoneid = lists.get(1).id;
					jsonGoodsListAsyGet.typeoneid = oneid;
					jsonGoodsListAsyGet.pagelist = "1";
					jsonGoodsListAsyGet.execute(GoodClassifyActivity.this, true, 1);
					break;
				case 3:
					oneid = jsonGoodsListAsyGet.typeoneid = lists.get(2).id;
					jsonGoodsListAsyGet.typeoneid = oneid;
					jsonGoodsListAsyGet.pagelist = "1";
					jsonGoodsListAsyGet.execute(GoodClassifyActivity.this, true, 1);
					break;
				default:
					break;
				}
				// Tabs are built after oneid is set, because initHSV highlights the tab whose id
				// equals it.
				initHSV(lists);
			}
		}).execute(this, true, 1);
	}

	private void initView() {
		hsv = (HorizontalScrollView) findViewById(R.id.hsv);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		pullListView = (PullToRefreshListView) findViewById(R.id.goods_classify_list);
		pullListView.setPullRefreshEnabled(true);
		pullListView.setPullLoadEnabled(false);
		pullListView.setScrollLoadEnabled(true);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The rows are emptied at once, before the reload returns; is_first makes the
				// success handler set a new adapter.
				dataBeanList.clear();
				is_first = true;
				page = 1;
				// Pull-down reloads the category of the open tab, which the request still holds.
				jsonGoodsListAsyGet.pagelist = "1";
				jsonGoodsListAsyGet.execute(GoodClassifyActivity.this, true, 1);
				// The refresh indicators close right after sending, without waiting for the
				// response.
				pullListView.onPullUpRefreshComplete();
				pullListView.onPullDownRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Strings are compared: with page_num "2", once page 2 has loaded pagelist is "2",
				// so a pull-up shows the toast instead of asking for page 3.
				if (jsonGoodsListAsyGet.pagelist.equals(page_num)) {
					UtilToast.show(GoodClassifyActivity.this, "沒有更多");
				} else {
					page++;
					jsonGoodsListAsyGet.pagelist = page + "";
					Log.e("jsonGoodsListAsyGet", jsonGoodsListAsyGet.pagelist);
					jsonGoodsListAsyGet.execute(GoodClassifyActivity.this, true, 1);
				}
				pullListView.onPullUpRefreshComplete();
				pullListView.onPullDownRefreshComplete();
			}
		});
		listView = pullListView.getRefreshableView();
		listView.setDivider(null);
		listView.setVerticalScrollBarEnabled(false);

		searchClassify = (SerachbarView) findViewById(R.id.search_classify);
		searchClassify.showType(SerachbarView.Type.LEFT_BACK, SerachbarView.Type.RIGHT_TEXT, SerachbarView.Type.EDIT_TEXT, SerachbarView.Type.SEARCH_ICON);
		searchClassify.setRight_text("搜索");
		searchClassify.edittext_content.setFilters(new InputFilter[] {filter});
		searchClassify.edittext_content.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Search fires only on the key-up of Enter; returning false lets the edit text
				// still handle the key.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					// An empty query shows a toast and opens nothing; the right-side text button
					// below makes the same check.
					if (searchClassify.getEdit().length() > 0) {
						Intent intent1 = new Intent(GoodClassifyActivity.this, SearchResultActivity.class);
						intent1.putExtra("search", searchClassify.getEdit());
						startActivity(intent1);

					} else {
						UtilToast.show(GoodClassifyActivity.this, "请输入搜索内容");
					}
				}
				return false;
			}
		});
		searchClassify.setOnImageClickListener(new SerachbarView.OnImageClickListener() {
			@Override
			public void onSearchbar_right_text(String content) {
				if (searchClassify.getEdit().length() > 0) {
					Intent intent = new Intent(GoodClassifyActivity.this, SearchResultActivity.class);
					intent.putExtra("search", searchClassify.getEdit());
					startActivity(intent);

				} else {
					UtilToast.show(GoodClassifyActivity.this, "请输入搜索内容");
				}
			}

			@Override
			public void onSearchbar_iconClick() {}

			@Override
			public void onSearchbar_backClick() {
				GoodClassifyActivity.this.finish();
			}
		});
	}

	/**
	 * Each category gets one inflated tab, a Holder and a click listener, added in list order so
	 * that child i of ll1 and holders.get(i) match lists.get(i).
	 */
	private void initHSV(final List<JsonTypeAsyGet.TypeBean> lists) {
		for (int i = 0; i < lists.size(); i++) {
			Holder holder = new Holder();
			View view1 = BoundViewHelper.boundView(holder, BaseApplication.scaleScreenHelper.loadView((ViewGroup) mInflater.inflate(R.layout.item_tab, null)));
			// Only the tab for oneid starts blue with its underline shown; the others keep the
			// layout's text colour, and INVISIBLE keeps the underline's space so tabs stay the
			// same height.
			if (oneid.equals(lists.get(i).id)) {
				holder.textView.setTextColor(getResources().getColor(R.color.system_blue_color));

				holder.textView.setText(lists.get(i).title);
				holder.vLine.setVisibility(View.VISIBLE);
				firsttype = i;
				holders.add(holder);
				ll1.addView(view1);
				view1.setOnClickListener(new ItemClickListener(i, view1));
			} else {
				holder.textView.setText(lists.get(i).title);
				holder.vLine.setVisibility(View.INVISIBLE);
				holders.add(holder);
				ll1.addView(view1);
				view1.setOnClickListener(new ItemClickListener(i, view1));
			}
		}
	}

	private class ItemClickListener implements View.OnClickListener {
		int position;
		View v;

		public ItemClickListener(int position, View v) {
			this.position = position;
			this.v = v;
		}

		@Override
		public void onClick(View v) {
			// Clicks whose view id differs from the stored view's id are ignored.
			if (v.getId() != this.v.getId()) return;
			// Reset so the response replaces the rows and paging restarts at page 1; Fresco's
			// image caches are also cleared on every switch.
			is_first = true;
			page = 1;
			clear();
			// All tabs are greyed first, and only the tapped one is turned blue below.
			for (Holder h : holders) {
				h.vLine.setVisibility(View.INVISIBLE);
				h.textView.setTextColor(getResources().getColor(R.color.system_gray_color));
			}

			// The starting tab reloads with oneid, any other tab with its own id from lists;
			// either way pagelist goes back to "1".
			if (position == firsttype) {
				holders.get(firsttype).vLine.setVisibility(View.VISIBLE);
				holders.get(firsttype).textView.setTextColor(getResources().getColor(R.color.system_blue_color));

				jsonGoodsListAsyGet.typeoneid = oneid;
				jsonGoodsListAsyGet.pagelist = "1";
				jsonGoodsListAsyGet.execute(GoodClassifyActivity.this, true, 1);
				// This runs right after sending, so it redraws the current rows; the new rows
				// arrive in onSuccess.
				if (adapter != null) adapter.notifyDataSetChanged();
			} else {
				holders.get(position).vLine.setVisibility(View.VISIBLE);
				holders.get(position).textView.setTextColor(getResources().getColor(R.color.system_blue_color));
				jsonGoodsListAsyGet.typeoneid = lists.get(position).id;
				jsonGoodsListAsyGet.pagelist = "1";
				jsonGoodsListAsyGet.execute(GoodClassifyActivity.this, true, 1);
				if (adapter != null) adapter.notifyDataSetChanged();
			}

		}
	}

	private class Holder {
		@BoundView(R.id.tab_text)
		public TextView textView;
		@BoundView(R.id.v_line)
		public View vLine;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears Fresco's caches, then resets the static oneid so a later instance does not start
		// with this one's category.
		clear();
		oneid = "";
		lists = null;
		dataBeanList = null;
		adapter = null;
	}

	private void clear() {
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		imagePipeline.clearCaches();
	}
}
