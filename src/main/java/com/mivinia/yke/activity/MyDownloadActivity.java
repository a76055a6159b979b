/*
 * Loads the user's download history once and turns each record into a row map with labelled count
 * and time text for a SimpleAdapter. The title's right button asks the server to delete the
 * history. On success it empties rows locally instead of reloading.
 */
package com.mivinia.yke.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.mivinia.yke.R;
import com.mivinia.yke.bean.DownBean;
import com.mivinia.yke.conn.JsonDownloadAsyGet;
import com.mivinia.yke.conn.JsonInfoDeleteAsyGet;
import com.mivinia.yke.view.TitleView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扒号记录: the user's number downloads (count and time); "清空" deletes the history.
 */
public class MyDownloadActivity extends BaseActivity {
    protected TitleView titleView;
    protected ListView downloadList;

    /**
     * Bound to the SimpleAdapter under the keys "num" and "time"; changes show only after
     * notifyDataSetChanged.
     */
    private List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_my_download);
        // This comes before the request because the success callback notifies the adapter that
        // initView creates.
        initView();
        new JsonDownloadAsyGet(getUID(), new AsyCallBack<JsonDownloadAsyGet.Info>() {
            @Override
            public void onSuccess(String toast, int type, JsonDownloadAsyGet.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                for (DownBean bean : info.list) {
                    Map<String, String> row = new HashMap<>();
                    // The labels are added here, e.g. downnum 20 shows as 扒取数量：20.
                    row.put("num", "扒取数量：" + bean.downnum);
                    row.put("time", "扒取时间：" + bean.posttime);
                    rows.add(row);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // A failed list request is shown as no records, whatever the server said.
                UtilToast.show(MyDownloadActivity.this, "暂无记录");
            }
        }).execute(this, true, 1);
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        initTitleView(this, titleView, "扒号记录", TitleView.Type.LEFT_BACK, TitleView.Type.RIGHT_TEXT);
        titleView.setRightText("清空");
        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // No confirmation is asked; a click sends the delete straight away.
                new JsonInfoDeleteAsyGet(getUID(), new AsyCallBack<String>() {
                    @Override
                    public void onSuccess(String toast, int type, String s) throws Exception {
                        super.onSuccess(toast, type, s);
                        UtilToast.show(MyDownloadActivity.this, s);
                        // The list is cleared locally only after the server confirms, so a failed
                        // delete leaves the rows in place.
                        rows.clear();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        UtilToast.show(MyDownloadActivity.this, toast);
                    }
                }).execute(MyDownloadActivity.this, true, 1);
            }
        });
        downloadList = (ListView) findViewById(R.id.download_list);
        adapter = new SimpleAdapter(this, rows, R.layout.item_download, new String[]{"num", "time"}, new int[]{R.id.download_num, R.id.download_time});
        downloadList.setAdapter(adapter);
    }
}
