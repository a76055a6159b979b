/*
 * Pages through the goods of one sub-category with a single reusable request object. Its
 * typeoneid, typetwoid and pagelist fields are set before each execute. Every successful response
 * appends its rows to list and records the server's last page number in page_num. Pulling down
 * goes back to page 1; scrolling to the end asks for the next page until pagelist equals page_num.
 * Tapping a good opens its detail screen with its id as "gid".
 */
package com.mivinia.yke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.mivinia.yke.R;
import com.mivinia.yke.adapter.GoodAdapter;
import com.mivinia.yke.bean.GoodBean;
import com.mivinia.yke.bean.GoodDouble;
import com.mivinia.yke.conn.JsonGoodsMoreAsyGet;
import com.mivinia.yke.view.TitleView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多商品: the goods of one sub-category ("id" extra) of the current top category, two a row,
 * paged on scroll.
 */
public class MoreActivity extends BaseActivity {
    protected TitleView titleView;
    private PullToRefreshListView pullListView;
    private GoodAdapter adapter;

    /**
     * Shared with the adapter, so appending here and notifying is enough to show new rows.
     */
    private List<GoodDouble> list = new ArrayList<GoodDouble>();
    /**
     * Kept as an int and copied into pagelist as text, e.g. page 2 becomes "2".
     */
    private int page = 1;
    /**
     * Empty until the first response, so the end-of-list check cannot match before then.
     */
    private String page_num = "";

    /**
     * Starts on page "1"; the category ids passed as "" are replaced in onCreate before the first
     * execute.
     */
    private JsonGoodsMoreAsyGet jsonGoodsMoreAsyGet = new JsonGoodsMoreAsyGet("", "", getUID(), "1", new AsyCallBack<JsonGoodsMoreAsyGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, JsonGoodsMoreAsyGet.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            page_num = info.page_num;
            list.addAll(info.doubleList);
            adapter.notifyDataSetChanged();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_more);
        initView();
        // The top category is the one GoodClassifyActivity or GoodClassify01 has open.
        jsonGoodsMoreAsyGet.typeoneid = GoodClassifyActivity.oneid.equals("") ? GoodClassify01.oneid : GoodClassifyActivity.oneid;
        jsonGoodsMoreAsyGet.typetwoid = getIntent().getStringExtra("id");
        jsonGoodsMoreAsyGet.execute(this, true, 1);
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        initTitleView(this, titleView, "更多", TitleView.Type.LEFT_BACK);
        pullListView = (PullToRefreshListView) findViewById(R.id.more_list);
        pullListView.setPullRefreshEnabled(true);
        // More pages load on scrolling to the bottom, not on a pull-up gesture.
        pullListView.setPullLoadEnabled(false);
        pullListView.setScrollLoadEnabled(true);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page, list and pagelist are reset together; the success callback then refills
                // list from page 1.
                page = 1;
                list.clear();
                jsonGoodsMoreAsyGet.pagelist = "1";
                jsonGoodsMoreAsyGet.execute(MoreActivity.this, true, 1);
                // The refresh indicator is closed right away, not when the response arrives.
                pullListView.onPullDownRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page_num is the last page the server reported.
                if (jsonGoodsMoreAsyGet.pagelist.equals(page_num)) {
                    UtilToast.show(MoreActivity.this, "没有更多");
                } else {
                    // For example, after pages 1 and 2 with page_num "3", the next scroll asks for
                    // "3"; one more finds pagelist equal to page_num and shows 没有更多.
                    page = page + 1;
                    jsonGoodsMoreAsyGet.pagelist = "" + page;
                    jsonGoodsMoreAsyGet.execute(MoreActivity.this, true, 1);
                }
                pullListView.onPullUpRefreshComplete();
            }
        });
        ListView listView = pullListView.getRefreshableView();
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        // onDetail is overridden here, so opening a good's detail is handled by this screen.
        adapter = new GoodAdapter(this, list) {
            @Override
            protected void onDetail(GoodBean goodBean) {
                Intent intent = new Intent();
                intent.putExtra("gid", goodBean.id);
                startVerifyActivity(GoodDetailActivity.class, intent);
            }
        };
        listView.setAdapter(adapter);
    }
}
