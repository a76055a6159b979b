/*
 * Loads the current user's messages once on create. It keeps the beans in list and a title/time
 * map per message in rows for the SimpleAdapter. Both lists grow in the same order, so a tapped
 * row's position indexes its bean directly. A tap sends a second request for that message's id,
 * then shows the returned content under the bean's title in a dialog, or toasts the server's
 * message on failure.
 */
package com.mivinia.yke.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.mivinia.yke.R;
import com.mivinia.yke.bean.InfoBean;
import com.mivinia.yke.conn.JsonInfoDetailAsyGet;
import com.mivinia.yke.conn.JsonInformationAsyGet;
import com.mivinia.yke.view.TitleView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的消息: the user's messages (title and time); a tap fetches the message and shows its content
 * in a dialog.
 */
public class InfoActivity extends BaseActivity {
    protected TitleView titleView;
    protected ListView infoList;

    /**
     * Holds the fetched beans; index i matches row i in rows, which the click handler relies on.
     */
    private List<InfoBean> list = new ArrayList<>();
    /**
     * Backing data of the SimpleAdapter, keyed by the same "title" and "time" names that initView
     * passes to it.
     */
    private List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_info);
        // initView creates adapter, which the success callback below notifies, so it runs before
        // the request.
        initView();
        new JsonInformationAsyGet(getUID(), new AsyCallBack<JsonInformationAsyGet.Info>() {
            @Override
            public void onSuccess(String toast, int type, JsonInformationAsyGet.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                // Beans and rows are appended from the same list in the same order, which keeps
                // their positions aligned.
                list.addAll(info.list);
                for (InfoBean bean : info.list) {
                    Map<String, String> row = new HashMap<>();
                    row.put("title", bean.title);
                    row.put("time", bean.posttime);
                    rows.add(row);
                }
                // SimpleAdapter reads rows directly, so new rows show only after this notify.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // Any failure is shown as an empty inbox, not as the server's message.
                UtilToast.show(InfoActivity.this, "暂无消息");
            }
        }).execute(this, true, 1);
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        initTitleView(this, titleView, "我的消息", TitleView.Type.LEFT_BACK);
        infoList = (ListView) findViewById(R.id.info_list);
        adapter = new SimpleAdapter(this, rows, R.layout.item_info, new String[]{"title", "time"}, new int[]{R.id.info_title, R.id.info_time});
        infoList.setAdapter(adapter);
        infoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Declared final so the detail callback can use its title for the dialog.
                final InfoBean bean = list.get(position);
                new JsonInfoDetailAsyGet(getUID(), bean.id, new AsyCallBack<JsonInfoDetailAsyGet.Info>() {
                    @Override
                    public void onSuccess(String toast, int type, JsonInfoDetailAsyGet.Info info) throws Exception {
                        super.onSuccess(toast, type, info);
                        // The single confirm button has a null listener, so pressing it only
                        // closes the dialog.
                        new AlertDialog.Builder(InfoActivity.this).setTitle(bean.title).setMessage(info.content)
                                .setPositiveButton("确定", null).show();
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        UtilToast.show(InfoActivity.this, toast);
                    }
                }).execute(InfoActivity.this, true, 1);
            }
        });
    }
}
