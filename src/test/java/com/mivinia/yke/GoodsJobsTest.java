/*
 * Exercises goods detail, image saving, hot goods and search against the stub server, and holds
 * the static helpers the other job tests reuse. The helpers drive the UI the way Robolectric
 * allows without a real screen. Rows are built straight from the adapter. Scrolling is simulated
 * by laying the list out and calling its scroll listener with an idle state. A pull-down is two
 * touch events. Reads and writes of the stub server's JSON are done while holding the server's
 * monitor.
 */
package com.mivinia.yke;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.mivinia.yke.activity.GoodDetailActivity;
import com.mivinia.yke.activity.HotGoodActivity;
import com.mivinia.yke.activity.SaveImgActivity;
import com.mivinia.yke.activity.SearchResultActivity;
import com.mivinia.yke.view.SerachbarView;
import com.module.pull.PullToRefreshListView;
import com.fenrilio.helper.util.UtilSDCard;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 18 (goods detail), 19 (save image), 20 (hot goods), 21 (search). */
public class GoodsJobsTest extends JobBase {

    /**
     * Base of the stub server's image urls; the detail and save tests build the image urls they
     * expect from it.
     */
    private static final String IMG = "http://203.0.113.1:8012/img/";

    private static Intent with(Class<?> cls, String key, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, value);
    }

    /**
     * True when the collects array holds a record for user 1 and goods 1, the pair the detail test
     * toggles. The seed must contain a collects array, since optJSONArray gives null when it is
     * missing and a.length() would then throw.
     */
    private boolean collected() {
        synchronized (server) {
            JSONArray a = server.data().optJSONArray("collects");
            for (int i = 0; i < a.length(); i++) {
                if (a.optJSONObject(i).optString("userid").equals("1") && a.optJSONObject(i).optString("gid").equals("1")) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Tapping a half of an adapter row as the list would show it; returns the started intent. */
    static Intent tapRow(ListView list, int row, int half) {
        // Each adapter row holds two goods side by side, and half is the id of the view for one of
        // them. performClick returns true only if a click listener was set. nextStarted then pops
        // the intent that the click started.
        ListAdapter adapter = list.getAdapter();
        View view = adapter.getView(row, null, list);
        assertTrue(view.findViewById(half).performClick());
        return nextStarted();
    }

    /**
     * Compares icon state by the resource id Robolectric recorded when the drawable was created,
     * not by pixels.
     */
    static int resId(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    static void scrollToEnd(ListView list) {
        // Measuring and laying the list out at a fixed 720 by 4000 gives it child views and
        // visible positions before its listener is told that scrolling stopped; that call is what
        // makes the screens load their next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    static void pullDown(PullToRefreshListView pull) {
        // A press at y 100 followed by a move to y 500 drags 400 pixels down, which the tests rely
        // on to start the pull-to-refresh view's refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 500, 0));
    }

    @Test
    public void detailShowsGoodsAndHeartTogglesCollection() {
        // A dealer login is needed before the screen is opened. The seed already has goods 1
        // collected by user 1, so the heart starts with its selected image.
        loginDealer();
        GoodDetailActivity a = start(GoodDetailActivity.class, with(GoodDetailActivity.class, "gid", "1"));
        TextView name = a.findViewById(R.id.gooddetail_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("云端微途安卓版", name.getText().toString());
        assertEquals("99.00", ((TextView) a.findViewById(R.id.gooddetail_charge)).getText().toString());
        assertEquals("浏览量:121", ((TextView) a.findViewById(R.id.gooddetail_page_view)).getText().toString());
        assertTrue(shadowOf((android.webkit.WebView) a.findViewById(R.id.gooddetail_web)).getLastLoadedUrl().endsWith("Api/Goods/content?id=1"));
        ImageView heart = a.findViewById(R.id.gooddetail_collect);
        assertEquals(R.mipmap.collect_sel, resId(heart));

        // The first tap removes the collection and the second adds it back. Each is checked both
        // in the heart's image and in the server's collects array.
        heart.performClick();
        waitFor(() -> resId(heart) == R.mipmap.good_detail_collect);
        assertTrue(!collected());
        heart.performClick();
        waitFor(() -> resId(heart) == R.mipmap.collect_sel);
        assertTrue(collected());
        assertEquals("添加收藏成功", toast());

        ((ViewGroup) a.findViewById(R.id.gooddetail_banner)).getChildAt(0).performClick();
        Intent open = nextStarted();
        assertEquals(SaveImgActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(IMG + "good1a.png", open.getStringExtra("url"));
    }

    @Test
    public void saveWritesCachedImageAsJpegAndRegistersIt() {
        String url = IMG + "good2a.png";
        SaveImgActivity a = start(SaveImgActivity.class, with(SaveImgActivity.class, "url", url));
        // Waits until Fresco's main disk cache holds the image under its url's key, because saving
        // works from the cached image.
        waitFor(() -> Fresco.getImagePipelineFactory().getMainDiskStorageCache().getResource(new SimpleCacheKey(url)) != null);
        // Registers the media authority with the shadow resolver, so that the insert made while
        // saving is recorded and can be read back through getInsertStatements.
        ShadowContentResolver.registerProviderInternal("media", null);
        click(a, R.id.save);
        assertEquals("保存图片成功", toast());
        // Exactly one file is expected in YK/image: a non-empty .jpg, registered with mime type
        // image/jpeg. The activity finishes after saving.
        File[] saved = new File(UtilSDCard.getSDCardPath() + "YK/image/").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        assertEquals("image/jpeg", shadowOf(a.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString("mime_type"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void hotGoodsShowTwoARowAndOpenDetail() throws Exception {
        synchronized (server) {
            // With the hot flag cleared on the goods at seed index 14, the list shows two rows of
            // pairs, and the second row holds a single goods whose right half is invisible.
            server.data().optJSONArray("goods").optJSONObject(14).put("hot", false);
        }
        HotGoodActivity a = start(HotGoodActivity.class);
        ListView list = a.findViewById(R.id.hot_good_list);
        waitFor(() -> list.getAdapter() != null);
        // The header makes the wrapped adapter's count one plus the rows, so data rows start at
        // position 1.
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(1 + 2, list.getAdapter().getCount());
        assertEquals("4", tapRow(list, 1, R.id.item_home_two).getStringExtra("gid"));
        Intent open = tapRow(list, 2, R.id.item_home_one);
        assertEquals(GoodDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("6", open.getStringExtra("gid"));
        assertEquals(View.INVISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.item_home_two).getVisibility());
    }

    @Test
    public void searchPagesOnScrollThenNewSearchShowsNotFound() {
        // Search pages on scroll: the first page gives two rows and the second adds one. The third
        // scroll gets nothing and shows the no-more toast.
        loginDealer();
        SearchResultActivity a = start(SearchResultActivity.class, with(SearchResultActivity.class, "search", "安卓"));
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.search_result_list)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("5", tapRow(list, 2, R.id.item_home_one).getStringExtra("gid"));
        scrollToEnd(list);
        settle();
        assertEquals("沒有更多", toast());

        SerachbarView bar = a.findViewById(R.id.search_view);
        // A new query followed by a pull-down refreshes the list for that query, giving two rows
        // headed by goods 6.
        bar.setEdit("苹果");
        click(a, R.id.right_text);
        settle();
        pullDown(a.findViewById(R.id.search_result_list));
        settle();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("6", tapRow(list, 0, R.id.item_home_one).getStringExtra("gid"));

        // For a query with no results, the no-goods view appears while the list holds two rows
        // headed by goods 1, not the previous search's goods 6.
        bar.setEdit("不存在");
        click(a, R.id.right_text);
        View none = a.findViewById(R.id.no_goods);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("1", tapRow(list, 0, R.id.item_home_one).getStringExtra("gid"));
    }
}
