/*
 * Checks NavigationActivity's bottom tabs: each switch shows one fragment, hides the others,
 * colours the active tab's label blue and the others grey, and the title's left image returns to
 * home. frag is also used by ShopJobTest to reach a fragment by class. The second test grants
 * storage and contacts permissions before start and expects the image folder to exist.
 */
package com.mivinia.yke;

import android.Manifest;
import android.app.Fragment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivinia.yke.activity.NavigationActivity;
import com.mivinia.yke.fragment.HomeFragment;
import com.mivinia.yke.fragment.MyFragment;
import com.mivinia.yke.fragment.ShopFragment;
import com.fenrilio.helper.util.UtilSDCard;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the three tabs switch fragments and colours; title back returns home. */
public class TabsJobTest extends JobBase {

    /**
     * Returns the first added fragment that is an instance of cls, or null if none has been added
     * yet.
     */
    static <T extends Fragment> T frag(NavigationActivity a, Class<T> cls) {
        for (Fragment f : a.getFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    private static int colour(NavigationActivity a, int tab) {
        // The label is read as the second child of the tab's LinearLayout; if that child is not a
        // TextView, the cast fails.
        return ((TextView) ((LinearLayout) a.findViewById(tab)).getChildAt(1)).getCurrentTextColor();
    }

    @Test
    public void tabsSwitchFragmentsAndTitleBackReturnsHome() {
        NavigationActivity a = start(NavigationActivity.class);
        // Both colours come from resources, so the test follows whatever values the theme defines.
        int blue = a.getResources().getColor(R.color.system_blue_color), grey = a.getResources().getColor(R.color.gary999);
        HomeFragment home = frag(a, HomeFragment.class);
        assertTrue(home.isVisible());
        assertEquals(blue, colour(a, R.id.navigation_home));
        assertEquals(grey, colour(a, R.id.navigation_shop));

        click(a, R.id.navigation_shop);
        ShopFragment shop = frag(a, ShopFragment.class);
        assertTrue(shop.isVisible());
        assertTrue(home.isHidden());
        assertEquals(blue, colour(a, R.id.navigation_shop));
        assertEquals(grey, colour(a, R.id.navigation_home));
        // The left image must have a listener; settle lets the fragment transaction run before
        // visibility is checked.
        assertTrue(shop.getView().findViewById(R.id.common_left_image).performClick());
        settle();
        assertTrue(home.isVisible());
        assertTrue(shop.isHidden());

        click(a, R.id.navigation_my);
        MyFragment my = frag(a, MyFragment.class);
        assertTrue(my.isVisible());
        assertEquals(blue, colour(a, R.id.navigation_my));
        assertTrue(my.getView().findViewById(R.id.common_left_image).performClick());
        settle();
        assertTrue(home.isVisible());
        // Coming back from the my tab leaves both other fragments hidden, and the my tab goes back
        // to grey.
        assertTrue(my.isHidden() && shop.isHidden());
        assertEquals(grey, colour(a, R.id.navigation_my));
    }

    @Test
    public void grantedPermissionsStillSetUpTheImageFolder() {
        // Granting both permissions before start sends the activity down the granted path, which
        // still creates the image folder under the SD card path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
        start(NavigationActivity.class);
        assertTrue(new File(UtilSDCard.getSDCardPath() + "YK/image/").isDirectory());
    }
}
