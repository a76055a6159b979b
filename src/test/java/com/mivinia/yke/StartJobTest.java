/*
 * Checks GuideActivity on the first run and on later runs. The first start launches nothing; once
 * the pager is on its third page, the start control stores the guide flag, opens
 * NavigationActivity and finishes. With the flag stored, a second start forwards to
 * NavigationActivity and finishes without showing the guide.
 */
package com.mivinia.yke;

import android.content.Intent;

import com.mivinia.yke.activity.GuideActivity;
import com.mivinia.yke.activity.NavigationActivity;
import com.mivinia.yke.view.GuideView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 1: the guide on the first run, straight to the tabs afterwards. */
public class StartJobTest extends JobBase {

    @Test
    public void firstRunShowsGuideThenLaterRunsOpenTabs() {
        GuideActivity guide = start(GuideActivity.class);
        // The first run stays on the guide.
        assertNull(nextStarted());
        ((GuideView) guide.findViewById(R.id.guide_guide_view)).setCurrentItem(2);
        click(guide, R.id.guide_start);
        assertTrue(BaseApplication.basePereference.readIsGuide());
        assertEquals(NavigationActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // The flag stored by the click sends this start straight on to the tabs.
        GuideActivity again = start(GuideActivity.class);
        Intent next = nextStarted();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
