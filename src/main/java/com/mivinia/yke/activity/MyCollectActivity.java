/*
 * Keeps one request object for the collection list and reruns it after each successful delete.
 * Each response builds a fresh adapter whose mode flag is "2" or "1", following isEdit. Toggling
 * edit mode changes the flag on the existing adapter instead. Delete joins the ids of checked rows
 * into one comma-separated string and posts them in a single request.
 */
package com.mivinia.yke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinia.yke.R;
import com.mivinia.yke.adapter.MyCollectAdapter;
import com.mivinia.yke.bean.CollectBean;
import com.mivinia.yke.conn.JsonDeleteAsyPost;
import com.mivinia.yke.conn.JsonIndexAsyGet;
import com.mivinia.yke.view.TitleView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;

/**
 * 我的收藏: the collected goods; the title's right text switches edit mode, where checked rows can
 * be deleted. A tap outside edit mode opens the good.
 */
public class MyCollectActivity extends BaseActivity {
    protected TitleView titleView;
    protected ListView collectList;
    protected TextView collectDelete;

    private MyCollectAdapter adapter;
    /**
     * Drives three things together: the title's right text, the delete button's visibility and the
     * adapter's mode flag.
     */
    private boolean isEdit = false;

    /**
     * Reused for the first load and every reload after a delete; each response replaces the
     * earlier adapter.
     */
    private JsonIndexAsyGet jsonIndexAsyGet = new JsonIndexAsyGet(getUID(), new AsyCallBack<JsonIndexAsyGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, JsonIndexAsyGet.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The mode is read from isEdit when the response arrives, so a reload during edit mode
            // stays in edit mode.
            adapter = new MyCollectAdapter(MyCollectActivity.this, info.list, isEdit ? "2" : "1");
            collectList.setAdapter(adapter);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // An empty adapter is still set so the list is cleared and later taps and deletes find
            // an adapter.
            adapter = new MyCollectAdapter(MyCollectActivity.this, new ArrayList<CollectBean>(), isEdit ? "2" : "1");
            collectList.setAdapter(adapter);
            UtilToast.show(MyCollectActivity.this, "暂无收藏");
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_my_collect);
        initView();
        jsonIndexAsyGet.execute(this, true, 1);
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        initTitleView(this, titleView, "我的收藏", TitleView.Type.LEFT_BACK, TitleView.Type.RIGHT_TEXT);
        titleView.setRightText("编辑");
        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                isEdit = !isEdit;
                titleView.setRightText(isEdit ? "完成" : "编辑");
                collectDelete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                // adapter is null until the first response; a toggle before then changes only the
                // title and button, and the next response picks up isEdit.
                if (adapter != null) {
                    adapter.cb = isEdit ? "2" : "1";
                    adapter.notifyDataSetChanged();
                }
            }
        });
        collectList = (ListView) findViewById(R.id.collect_list);
        collectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap does not open the good.
                if (!isEdit) {
                    Intent intent = new Intent();
                    intent.putExtra("gid", adapter.list.get(position).id);
                    startVerifyActivity(GoodDetailActivity.class, intent);
                }
            }
        });
        collectDelete = (TextView) findViewById(R.id.collect_delete);
        collectDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ids = "";
                if (adapter != null) {
                    for (CollectBean bean : adapter.getInfo()) {
                        if (bean.isChecked) {
                            // Ids are joined with commas and no leading comma, e.g. checked ids 5
                            // and 9 give "5,9".
                            ids += (ids.equals("") ? "" : ",") + bean.id;
                        }
                    }
                }
                // Covers both cases: no adapter yet and nothing checked.
                if (ids.equals("")) {
                    UtilToast.show(MyCollectActivity.this, "请选择要删除的商品");
                    return;
                }
                new JsonDeleteAsyPost(ids, new AsyCallBack<String>() {
                    @Override
                    public void onSuccess(String toast, int type, String s) throws Exception {
                        super.onSuccess(toast, type, s);
                        // Shows the server's text, then reloads so the deleted rows disappear.
                        UtilToast.show(MyCollectActivity.this, s);
                        jsonIndexAsyGet.execute(MyCollectActivity.this, true, 1);
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        UtilToast.show(MyCollectActivity.this, toast);
                    }
                }).execute(MyCollectActivity.this, true, 1);
            }
        });
    }
}
