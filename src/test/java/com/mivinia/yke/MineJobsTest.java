/*
 * Covers the screens reached from the my tab: download history, collections, messages, the
 * backstage web page, and JPush messages received while the tabs are shown. Each test seeds or
 * reads the stub server's JSON arrays directly, logs in a seed user through JobBase, starts the
 * activity and waits for its list to load. After an action it checks both the UI and the server
 * data. Rows are built from the adapter with a null convertView, so no laid-out list is needed.
 */
package com.mivinia.yke;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinia.yke.activity.GoodDetailActivity;
import com.mivinia.yke.activity.InfoActivity;
import com.mivinia.yke.activity.MyBackstageActivity;
import com.mivinia.yke.activity.MyCollectActivity;
import com.mivinia.yke.activity.MyDownloadActivity;
import com.mivinia.yke.activity.NavigationActivity;
import com.mivinia.yke.conn.Conn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 24-28: downloads, collection, messages, backstage, push messages. */
public class MineJobsTest extends JobBase {

    /**
     * These ids name plain ListViews, unlike the pull-to-refresh wrappers in CategoryJobsTest.
     */
    private static ListView list(android.app.Activity a, int id) {
        return a.findViewById(id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(ListView l, int i) {
        return l.getAdapter().getView(i, null, l);
    }

    @Test
    public void downloadHistoryListsAndClears() throws Exception {
        // Adds one download record for user 1 with a count of 3, so the history shows one row
        // whose count text ends in 3.
        server.data().getJSONArray("downloads").put(new JSONObject().put("id", "1").put("userid", "1").put("downnum", "3").put("posttime", "2024-05-06 10:00:00"));
        loginDealer();
        MyDownloadActivity a = start(MyDownloadActivity.class);
        ListView l = list(a, R.id.download_list);
        waitFor(() -> l.getAdapter().getCount() == 1);
        assertEquals("扒取数量：3", text(row(l, 0), R.id.download_num));
        // The right-hand title text clears the history; both the list and the server's downloads
        // array end up empty.
        click(a, R.id.common_right_text);
        waitFor(() -> "清空成功".equals(toast()));
        assertEquals(0, l.getAdapter().getCount());
        assertEquals(0, server.data().getJSONArray("downloads").length());
    }

    @Test
    public void collectionOpensDetailAndDeletesChecked() throws Exception {
        JSONArray collects = server.data().getJSONArray("collects");
        // A second collection for user 1 is added beside the seed's goods 1. That gives two rows,
        // and the second one is goods 6.
        collects.put(new JSONObject().put("userid", "1").put("gid", "6"));
        loginDealer();
        MyCollectActivity a = start(MyCollectActivity.class);
        ListView l = list(a, R.id.collect_list);
        waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == 2);
        assertEquals("云端微途苹果版", text(row(l, 1), R.id.collect_gname));
        // An item click at position 1 with id 1 opens goods detail for that row's goods.
        l.performItemClick(null, 1, 1);
        Intent detail = nextStarted();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6", detail.getStringExtra("gid"));

        // The right-hand title text switches the list into edit mode, and the row checkboxes
        // become visible. Deleting with nothing checked only shows a toast.
        click(a, R.id.common_right_text);
        click(a, R.id.collect_delete);
        assertEquals("请选择要删除的商品", toast());
        View row = row(l, 0);
        CheckBox cb = row.findViewById(R.id.collect_cb);
        assertEquals(View.VISIBLE, cb.getVisibility());
        cb.setChecked(true);
        // Passing the checked row back as convertView for position 1 makes the adapter bind it
        // again. The result below shows that only row 0's goods is deleted and goods 6 is kept.
        l.getAdapter().getView(1, row, l);
        click(a, R.id.collect_delete);
        waitFor(() -> l.getAdapter().getCount() == 1);
        assertEquals(1, collects.length());
        assertEquals("6", collects.getJSONObject(0).getString("gid"));
    }

    @Test
    public void messageTapShowsItsContent() {
        // The second seed user has two messages. Tapping one shows its full content in an alert
        // dialog.
        login("13800000002", "DEVICE-0002");
        InfoActivity a = start(InfoActivity.class);
        ListView l = list(a, R.id.info_list);
        waitFor(() -> l.getAdapter().getCount() == 2);
        assertEquals("欢迎加入", text(row(l, 1), R.id.info_title));
        l.performItemClick(null, 1, 1);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("欢迎注册，输入授权码即可开通微营销权限。", shadowOf(d).getMessage().toString());
    }

    @Test
    public void backstageLoadsTheDealersManagementPage() {
        loginDealer();
        MyBackstageActivity a = start(MyBackstageActivity.class);
        WebView web = a.findViewById(R.id.backstage_web);
        // The page url carries userid 1, the logged-in dealer.
        assertEquals(Conn.SERVICE + "Api/Mine/management?userid=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pushMessageShowsWhileTheTabsAreInFront() {
        assertTrue(JPushInterface.initialized);
        // The controller is kept so that the tabs activity can be paused later in the test.
        ActivityController<NavigationActivity> tabs = Robolectric.buildActivity(NavigationActivity.class).setup();
        settle();
        // The category is the app's package, so the broadcast reaches the app's receiver. The
        // message and the extras JSON are both echoed in the toast.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.mivinia.yke")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "新品上架").putExtra(JPushInterface.EXTRA_EXTRA, "{\"id\":\"7\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("message : 新品上架\nextras : {\"id\":\"7\"}\n", toast());

        // Resetting the toasts makes a null result mean that nothing was shown after the pause.
        ShadowToast.reset();
        tabs.pause();
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(toast());
    }
}
