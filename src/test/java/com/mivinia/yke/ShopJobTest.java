/*
 * Opens the shop tab of NavigationActivity and checks both what the server's data puts on it and
 * where each tap leads. openShop keeps the shop fragment's view in a field that tap and the test
 * bodies read, so it has to run first. The logged-in test compares the shown values and the
 * started intents with the server's goods and links; the logged-out test expects every control to
 * open the login screen instead.
 */
package com.mivinia.yke;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinia.yke.activity.GoodClassify01;
import com.mivinia.yke.activity.GoodDetailActivity;
import com.mivinia.yke.activity.HotGoodActivity;
import com.mivinia.yke.activity.LoginActivity;
import com.mivinia.yke.activity.NavigationActivity;
import com.mivinia.yke.activity.SearchResultActivity;
import com.mivinia.yke.fragment.ShopFragment;

import org.json.JSONArray;
import org.junit.Test;

import static com.mivinia.yke.HomeJobTest.opened;
import static com.mivinia.yke.HomeJobTest.tapGood;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 4: the shop tab's data, tiles, more, search bar and the login each tap needs. */
public class ShopJobTest extends JobBase {

    private View shop;

    private NavigationActivity openShop() {
        NavigationActivity a = start(NavigationActivity.class);
        click(a, R.id.navigation_shop);
        shop = TabsJobTest.frag(a, ShopFragment.class).getView();
        // The list and the hits label fill from separate loads, so the wait covers both before
        // settling.
        waitFor(() -> ((ListView) shop.findViewById(R.id.shopstore_pull_refresh)).getAdapter() != null
                && ((TextView) shop.findViewById(R.id.txt_hits)).getText().toString().startsWith("浏览量"));
        settle();
        return a;
    }

    private void tap(int id) {
        // performClick returns true only when a click listener ran, so a control with no listener
        // fails here.
        assertTrue(shop.findViewById(id).performClick());
    }

    @Test
    public void shopShowsDataAndTilesMoreAndSearchOpenTheirScreens() throws Exception {
        loginDealer();
        NavigationActivity a = openShop();
        JSONArray goods = server.data().getJSONArray("goods");
        // The hits label shows the sum of views over all goods after a line break; for example
        // goods with 10 and 5 views would show 15.
        int views = 0;
        for (int i = 0; i < goods.length(); i++) {
            views += goods.getJSONObject(i).getInt("views");
        }
        assertEquals("浏览量\n" + views, ((TextView) shop.findViewById(R.id.txt_hits)).getText().toString());
        assertEquals(3, ((ListView) shop.findViewById(R.id.shopstore_pull_refresh)).getAdapter().getCount());
        // The second item of the first row opens the detail screen for good 6, and the fourth
        // banner opens it for good 18.
        tapGood(a, R.id.shopstore_pull_refresh, 0, R.id.item_home_two);
        assertEquals("6", opened(GoodDetailActivity.class));
        tap(R.id.banner4);
        assertEquals("18", opened(GoodDetailActivity.class));

        JSONArray links = server.data().getJSONArray("links");
        // Each of the first three tiles starts an ACTION_VIEW intent whose data is the title of
        // the links entry with the same index.
        for (int i = 0; i < 3; i++) {
            tap(new int[]{R.id.classify_1, R.id.classify_2, R.id.classify_3}[i]);
            Intent view = nextStarted();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(links.getJSONObject(i).getString("title"), view.getDataString());
        }
        // The fourth tile opens the classify screen with typeid 1.
        tap(R.id.classify_4);
        Intent classify = nextStarted();
        assertEquals(GoodClassify01.class.getName(), classify.getComponent().getClassName());
        assertEquals(1, classify.getIntExtra("typeid", 0));
        tap(R.id.linear_more);
        opened(HotGoodActivity.class);

        View bar = shop.findViewById(R.id.search_bar);
        assertEquals(View.GONE, bar.getVisibility());
        tap(R.id.common_right_image);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // An empty search is caught with a toast and starts nothing.
        tap(R.id.search_text);
        assertEquals("请输入搜索内容", toast());
        EditText edit = shop.findViewById(R.id.shop_exit);
        edit.setText("微信");
        tap(R.id.search_text);
        assertEquals("微信", nextStarted().getStringExtra("search"));
        // Releasing Enter in the field starts the same search as the search button.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Intent search = nextStarted();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("微信", search.getStringExtra("search"));
        tap(R.id.common_right_image);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void loggedOutEveryTapOpensLogin() {
        NavigationActivity a = openShop();
        // Logged out, each of these controls opens the login screen.
        for (int id : new int[]{R.id.classify_1, R.id.classify_4, R.id.linear_more, R.id.banner1, R.id.search_text}) {
            tap(id);
            opened(LoginActivity.class);
        }
        tapGood(a, R.id.shopstore_pull_refresh, 0, R.id.item_home_one);
        opened(LoginActivity.class);
    }
}
