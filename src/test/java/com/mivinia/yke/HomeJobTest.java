/*
 * Checks the home tab of NavigationActivity. The index request fills the member counter, the goods
 * list and the images. The update dialog depends on the seed's version code. Taps lead to login
 * when logged out, and to detail or number screens when logged in. openHome waits for the member
 * counter's text, which marks the index response as applied. MyJobTest reuses opened.
 */
package com.mivinia.yke;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.mivinia.yke.activity.AppointNumActivity;
import com.mivinia.yke.activity.GoodDetailActivity;
import com.mivinia.yke.activity.LoginActivity;
import com.mivinia.yke.activity.NavigationActivity;
import com.mivinia.yke.dialog.UpVersionDialog;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 3: the home tab's index data, its taps and the version offer. */
public class HomeJobTest extends JobBase {

    static NavigationActivity openHome() {
        NavigationActivity a = start(NavigationActivity.class);
        // The expected count of 3 is taken from the seed's members.
        waitFor(() -> ((TextView) a.findViewById(R.id.home_hits)).getText().toString().equals("会员数\n3"));
        return a;
    }

    /**
     * Builds the row from the adapter and clicks one of its two halves, failing if that half has
     * no click listener.
     */
    static void tapGood(NavigationActivity a, int list, int row, int half) {
        ListView lv = a.findViewById(list);
        assertTrue(lv.getAdapter().getView(row, null, lv).findViewById(half).performClick());
    }

    /**
     * Asks Fresco synchronously whether the named image from the stub server's image path is
     * already on disk.
     */
    static boolean cached(String img) {
        return Fresco.getImagePipeline().isInDiskCacheSync(Uri.parse("http://203.0.113.1:8012/img/" + img));
    }

    /**
     * Pops the next started intent, checks which activity it targets, and returns its gid extra,
     * which is null when the intent has none.
     */
    static String opened(Class<?> cls) {
        Intent i = nextStarted();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i.getStringExtra("gid");
    }

    @Test
    public void indexFillsHomeAndNewVersionIsOffered() throws Exception {
        NavigationActivity a = openHome();
        assertEquals(3, ((ListView) a.findViewById(R.id.shop_pull_refresh)).getAdapter().getCount());
        waitFor(() -> cached("home_ad4.png") && cached("home_single.png"));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof UpVersionDialog && d.isShowing());
        assertTrue(d.findViewById(R.id.up_confirm).performClick());
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The update intent's path, without its leading slash, must equal the version url from the
        // seed data.
        assertEquals(server.data().getJSONObject("version").optString("url"), view.getData().getPath().substring(1));
        assertFalse(d.isShowing());

        // When logged out, a goods tap, the number button and a banner each open LoginActivity
        // instead of their target.
        tapGood(a, R.id.shop_pull_refresh, 0, R.id.item_home_one);
        opened(LoginActivity.class);
        click(a, R.id.home_yuehao);
        opened(LoginActivity.class);
        click(a, R.id.banner1);
        opened(LoginActivity.class);
    }

    @Test
    public void loggedInTapsOpenDetailAndNumbersAndLatestVersionShowsNoOffer() throws Exception {
        // With the seed's version code set to 1, no update dialog is shown. settle lets the
        // version request answer before that is checked.
        server.data().getJSONObject("version").put("code", 1);
        loginDealer();
        NavigationActivity a = openHome();
        settle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpVersionDialog);
        click(a, R.id.banner2);
        // When logged in, the same kinds of taps open goods detail with the seed's ids, and
        // banner5 opens AppointNumActivity.
        assertEquals("7", opened(GoodDetailActivity.class));
        tapGood(a, R.id.shop_pull_refresh, 1, R.id.item_home_two);
        assertEquals("9", opened(GoodDetailActivity.class));
        tapGood(a, R.id.shop_pull_refresh, 2, R.id.item_home_one);
        assertEquals("14", opened(GoodDetailActivity.class));
        assertTrue(((Banner) a.findViewById(R.id.home_banner)).getChildAt(0).performClick());
        assertEquals("1", opened(GoodDetailActivity.class));
        click(a, R.id.banner5);
        opened(AppointNumActivity.class);
    }
}
