/*
 * Drives the category screens against the stub server: GoodClassify01 opened by type id or by
 * link, GoodClassifyActivity's tab and paging behaviour, and MoreActivity started with the intent
 * that the "more" button produced. The private helpers unwrap the pull-to-refresh list and read a
 * row's title by building that row from the adapter, so the checks do not depend on which rows are
 * laid out. Paging is driven by GoodsJobsTest's scrollToEnd. Each step then waits on the adapter's
 * count or title, because pages arrive asynchronously.
 */
package com.mivinia.yke;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinia.yke.activity.GoodClassify01;
import com.mivinia.yke.activity.GoodClassifyActivity;
import com.mivinia.yke.activity.MoreActivity;
import com.mivinia.yke.activity.SearchResultActivity;
import com.mivinia.yke.view.SerachbarView;
import com.module.pull.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.mivinia.yke.GoodsJobsTest.pullDown;
import static com.mivinia.yke.GoodsJobsTest.scrollToEnd;
import static com.mivinia.yke.GoodsJobsTest.tapRow;
import static org.junit.Assert.assertEquals;

/** Job 22: categories, their tabs, grids, pages, search and "more". */
public class CategoryJobsTest extends JobBase {

    /**
     * The ids passed here name PullToRefreshListView wrappers, and the adapter lives on the inner
     * ListView that getRefreshableView returns.
     */
    private static ListView list(android.app.Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /**
     * Builds the row with a null convertView, so the title comes from the adapter's data at that
     * position whether or not the row is on screen.
     */
    private static String title(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.classify_title)).getText().toString();
    }

    @Test
    public void tabsGridsPagesSearchAndMore() {
        // With typeid 1 the first tab is the open one, so its underline is the one expected to be
        // visible.
        GoodClassify01 a = start(GoodClassify01.class, new Intent(RuntimeEnvironment.getApplication(), GoodClassify01.class).putExtra("typeid", 1));
        ListView list = list(a, R.id.goods_classify_list2);
        LinearLayout tabs = a.findViewById(R.id.ll2);
        // The first page loads asynchronously, so the adapter is null until its response is
        // applied.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, tabs.getChildCount());
        assertEquals(View.VISIBLE, tabs.getChildAt(0).findViewById(R.id.v_line).getVisibility());
        assertEquals("安卓应用", title(list, 0));
        View row = list.getAdapter().getView(0, null, list);
        // The grid inside a category row holds that category's goods: five cells here, and tapping
        // the second cell opens goods 2.
        GridView grid = row.findViewById(R.id.myGrid);
        assertEquals(5, grid.getAdapter().getCount());
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.gridview_detail).performClick();
        assertEquals("2", nextStarted().getStringExtra("gid"));
        // Scrolling to the end asks for the next page, which grows the category list from one row
        // to two.
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("苹果应用", title(list, 1));
        // The "more" intent is kept and replayed below to start MoreActivity, so that screen reads
        // the same extras the button set.
        list.getAdapter().getView(0, null, list).findViewById(R.id.classify_more).performClick();
        Intent more = nextStarted();
        assertEquals("11", more.getStringExtra("id"));

        // Switching tabs reloads the list. The wait is on the first title because the count alone
        // would not show that the new tab's rows replaced the old ones.
        tabs.getChildAt(1).performClick();
        waitFor(() -> title(list, 0).equals("企业定制"));
        assertEquals(View.VISIBLE, tabs.getChildAt(1).findViewById(R.id.v_line).getVisibility());
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("个人定制", title(list, 1));

        ((SerachbarView) a.findViewById(R.id.search_classify2)).setEdit("助手");
        click(a, R.id.right_text);
        Intent search = nextStarted();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("助手", search.getStringExtra("search"));

        // MoreActivity pages from two goods to three, and the left half of the third row opens
        // goods 5.
        MoreActivity m = start(MoreActivity.class, more);
        ListView goods = list(m, R.id.more_list);
        waitFor(() -> goods.getAdapter().getCount() == 2);
        scrollToEnd(goods);
        waitFor(() -> goods.getAdapter().getCount() == 3);
        assertEquals("5", tapRow(goods, 2, R.id.item_home_one).getStringExtra("gid"));
    }

    @Test
    public void linkOpensItsTypeAndItsTabReloadsIt() {
        // The "link" extra opens its type directly, so the first category shown is that type's
        // first category.
        GoodClassify01 a = start(GoodClassify01.class, new Intent(RuntimeEnvironment.getApplication(), GoodClassify01.class).putExtra("link", "2"));
        ListView list = list(a, R.id.goods_classify_list2);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("企业定制", title(list, 0));
        ((LinearLayout) a.findViewById(R.id.ll2)).getChildAt(1).performClick();
        settle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("企业定制", title(list, 0));
    }

    @Test
    public void secondScreenKeepsRowsWhenAPageFailsAndPullDownReloadsTheOpenTab() {
        // typeid 3 opens the screen on the third tab, which is child index 2 of ll1.
        GoodClassifyActivity a = start(GoodClassifyActivity.class, new Intent(RuntimeEnvironment.getApplication(), GoodClassifyActivity.class).putExtra("typeid", 3));
        ListView list = list(a, R.id.goods_classify_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("微信营销", title(list, 0));
        assertEquals(View.VISIBLE, ((LinearLayout) a.findViewById(R.id.ll1)).getChildAt(2).findViewById(R.id.v_line).getVisibility());
        // Moving the JVM proxy port makes the next page request miss the stub server. useAsProxy
        // points it back only after settle has let that failure be handled.
        System.setProperty("http.proxyPort", "9");
        scrollToEnd(list);
        settle();
        server.useAsProxy();
        // The failed page leaves the rows already shown in place.
        assertEquals(1, list.getAdapter().getCount());
        // The same page is asked for again and now succeeds, adding the second row.
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("短信营销", title(list, 1));
        // One more scroll finds no further rows: the no-more toast is shown and both rows are
        // kept.
        scrollToEnd(list);
        settle();
        assertEquals("沒有更多", toast());
        assertEquals(2, list.getAdapter().getCount());

        ((LinearLayout) a.findViewById(R.id.ll1)).getChildAt(0).performClick();
        waitFor(() -> title(list, 0).equals("安卓应用"));
        // After switching to the first tab, a pull-down refreshes that tab, and its single row
        // replaces the list rather than being added to it.
        pullDown(a.findViewById(R.id.goods_classify_list));
        settle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("安卓应用", title(list, 0));
    }
}
