/*
 * Shows search results for the query passed in the launching Intent's "search" extra, and lets the
 * user search again, refresh, or load further pages. Every request goes through the single
 * JsonSearchAsyGet field. Its keyword (the Base64 of the UTF-8 query) and its page string are set
 * before each execute. Its callback appends results to the shared list and either builds or
 * refreshes the GoodAdapter. The int page mirrors the request's page string, and page_num from the
 * last successful reply marks the last page. The is_first and is_found flags decide whether a
 * reply builds a new adapter and whether pull-down may reload.
 */
package com.mivinia.yke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.mivinia.yke.BaseApplication;
import com.mivinia.yke.R;
import com.mivinia.yke.adapter.GoodAdapter;
import com.mivinia.yke.bean.GoodBean;
import com.mivinia.yke.bean.GoodDouble;
import com.mivinia.yke.conn.JsonSearchAsyGet;
import com.mivinia.yke.view.SerachbarView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/*
 * 搜索结果页
 */
public class SearchResultActivity extends BaseActivity {

	protected SerachbarView searchView;
    protected ListView resultList;
    protected LinearLayout noGoods;

    private String search;
    private PullToRefreshListView pullListView;
    private GoodAdapter adapter;

    /**
     * Every GoodAdapter built here wraps this same list object, so clear and addAll change what is
     * shown once notifyDataSetChanged is called.
     */
    private List<GoodDouble> list = new ArrayList<GoodDouble>();
    /**
     * Page number of the last requested page, kept in step with jsonSearchAsyGet.page.
     */
    private int page = 1;
    /**
     * Stays empty until a successful reply, so before then the "no more" check in
     * onPullUpToRefresh never matches.
     */
    private String page_num = "";
    /**
     * True until the first successful reply builds the adapter; pull-down refresh sets it again so
     * the next reply builds a new one.
     */
    private boolean is_first = true;
    private boolean is_found = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_search_result);
    	initView();
    	// initView has to run first, because searchView only exists after it and the query is
    	// written into its edit box.
    	search = this.getIntent().getExtras().getString("search");
    	searchView.setEdit(search);
        initData();
    }

    private void initData() {
        try {
            // The query is sent as the Base64 of its UTF-8 bytes; pull-down refresh reuses this
            // method with the stored search text.
            jsonSearchAsyGet.keyword = new String(Base64.encode(search.getBytes("UTF-8"), Base64.DEFAULT), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        jsonSearchAsyGet.page = "1";
        jsonSearchAsyGet.execute(this, true, 1);
    }

    private void initView() {
        searchView = (SerachbarView) findViewById(R.id.search_view);
        searchView.showType(SerachbarView.Type.LEFT_BACK, SerachbarView.Type.RIGHT_TEXT, SerachbarView.Type.EDIT_TEXT, SerachbarView.Type.SEARCH_ICON);
        // The filter inherited from BaseActivity is applied to the typed query.
        searchView.edittext_content.setFilters(new InputFilter[]{filter});
        searchView.setRight_text("搜索");
        searchView.setOnImageClickListener(new SerachbarView.OnImageClickListener() {
            @Override
            public void onSearchbar_backClick() {
                finish();
            }
            @Override
            public void onSearchbar_iconClick() {

            }
            @Override
            public void onSearchbar_right_text(String content) {
            	// The callback's content argument is ignored; the edit box is read directly, and
            	// an empty box only shows a toast.
            	if (searchView.getEdit().length() > 0) {
            		try {
						jsonSearchAsyGet.keyword = new String(Base64.encode(searchView.getEdit().getBytes("UTF-8"), Base64.DEFAULT),"utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
    		    	// The raw text is stored so a later pull-down refresh re-encodes this query
    		    	// and not the one from the Intent.
    		    	search = searchView.getEdit();
    		    	jsonSearchAsyGet.page = "1";
    		    	// a new keyword starts a fresh result list
    		    	page = 1;
    		    	list.clear();
    		    	jsonSearchAsyGet.execute(SearchResultActivity.this, true, 1);
    		    	// Notifying right after clear empties the visible list while the new request
    		    	// is pending; before the first reply there is no adapter yet.
    		    	if (adapter != null) {
    		    		adapter.notifyDataSetChanged();
    		    	}
    			} else {
    				UtilToast.show(SearchResultActivity.this, "请输入搜索内容");
    			}
            }
        });
        searchView.edittext_content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
               // Only the key-up of Enter triggers a search, so one key press does not send two
               // requests.
               if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
            	   if (searchView.getEdit().length() > 0) {
	          		 try {
	 						jsonSearchAsyGet.keyword = new String(Base64.encode(searchView.getEdit().getBytes("UTF-8"), Base64.DEFAULT),"utf-8");
	 					} catch (UnsupportedEncodingException e) {
	 						e.printStackTrace();
	 					}
	 		    	search = searchView.getEdit();
	 		    	jsonSearchAsyGet.page = "1";
	 		    	// a new keyword starts a fresh result list
	 		    	page = 1;
	 		    	list.clear();
	 		    	jsonSearchAsyGet.execute(SearchResultActivity.this, true, 1);
	 		    	if (adapter != null) {
	 		    		adapter.notifyDataSetChanged();
	 		    	}
	 			} else {
	 				UtilToast.show(SearchResultActivity.this, "请输入搜索内容");
	 			}
               }
              // Returning false leaves the key event to the default handling as well.
              return false;
            }
        });

        pullListView = (PullToRefreshListView) findViewById(R.id.search_result_list);
        pullListView.setPullRefreshEnabled(true);
        pullListView.setPullLoadEnabled(false);
        pullListView.setScrollLoadEnabled(true);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // After a "not found" reply, pull-down stops reloading until a search finds goods.
                if (is_found) {
                    // Resetting is_first makes the coming reply build a fresh adapter over the
                    // cleared list.
                    is_first = true;
                    page = 1;
                    list.clear();
                    initData();
                }
                // Both indicators are dismissed at once, without waiting for the reply.
                pullListView.onPullUpRefreshComplete();
                pullListView.onPullDownRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page_num holds the last page as a string; with page_num "3" and a current page
                // of "3", the toast is shown and no request is sent.
                if (jsonSearchAsyGet.page.equals(page_num)) {
                    UtilToast.show(SearchResultActivity.this, "沒有更多");
                } else {
                    // page advances before the request; onFail steps it back if a next page fails.
                    page = page + 1;
                    jsonSearchAsyGet.page = "" + page;
                    Log.e("jsonSearchAsyGetpage",  jsonSearchAsyGet.page);
                    jsonSearchAsyGet.execute(SearchResultActivity.this, true, 1);
                }
                pullListView.onPullUpRefreshComplete();
                pullListView.onPullDownRefreshComplete();
            }
        });
        resultList = pullListView.getRefreshableView();
        resultList.setVerticalScrollBarEnabled(false);
        resultList.setDivider(null);
        noGoods = (LinearLayout) findViewById(R.id.no_goods);
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so initData can
     * use this object. The same instance is reused for every request, with only keyword and page
     * changed between calls.
     */
    private JsonSearchAsyGet jsonSearchAsyGet = new JsonSearchAsyGet("", "", new AsyCallBack<JsonSearchAsyGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, JsonSearchAsyGet.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // An empty content string marks a reply carrying goods. The results are appended, so
            // page after page accumulates in list.
            if (info.content.equals("")) {
                noGoods.setVisibility(View.GONE);
                is_found = true;
                // Saved for the last-page check on the next pull-up.
                page_num = info.page_num;
                list.addAll(info.list);
                if (is_first) {
                    adapter = new GoodAdapter(SearchResultActivity.this, list) {
                        @Override
                        protected void onDetail(GoodBean goodBean) {
                            if (BaseApplication.basePereference.readLogin()) {
                                Intent intent = new Intent();
                                intent.putExtra("gid", goodBean.id);
                                startVerifyActivity(GoodDetailActivity.class, intent);
                            } else {
                                startVerifyActivity(LoginActivity.class);
                            }
                        }
                    };
                    resultList.setAdapter(adapter);
                    is_first = false;
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else if (info.message.equals("not found")) {
                is_found = false;
                noGoods.setVisibility(View.VISIBLE);
                // Instead of appending, the list is replaced by the reply's list, and a new
                // adapter is always set. is_first is left as it was.
                list.clear();
                list.addAll(info.list);
                adapter = new GoodAdapter(SearchResultActivity.this, list) {
                    @Override
                    protected void onDetail(GoodBean goodBean) {
                        if (BaseApplication.basePereference.readLogin()) {
                            Intent intent = new Intent();
                            intent.putExtra("gid", goodBean.id);
                            startVerifyActivity(GoodDetailActivity.class, intent);
                        } else {
                            startVerifyActivity(LoginActivity.class);
                        }
                    }
                };
                resultList.setAdapter(adapter);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            noGoods.setVisibility(View.VISIBLE);
            // Rolls back a failed next-page request: if the load of page 3 fails, page and the
            // request's page go back to 2, so the next pull-up asks for 3 again.
            if (page > 1) {
                page = page - 1;
                jsonSearchAsyGet.page = "" + page;
            }
        }
    });
}
