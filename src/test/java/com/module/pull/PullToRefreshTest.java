/*
 * Drives PullToRefreshListView with made-up touch events and scroll-state callbacks, counting
 * refresh callbacks in down and up. pull sends one down, move and up gesture; stop lays the view
 * out and reports an idle scroll, which is when scroll loading checks for the last row. The test
 * walks through one sequence: short and repeated pulls, completion, scroll loading at the end,
 * pull loading once scroll loading is off, and pulling with refresh disabled.
 */
package com.module.pull;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The pull module: pull down at the top, scroll load at the last row, each once until complete; disabled does nothing. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    /**
     * Counters bumped by the listener: down for pull-down refreshes, up for pull-up loads.
     */
    private int down, up;

    /**
     * One gesture at x 10 starting at y 200 and moving by dy in a single step; a positive dy pulls
     * down and a negative one pulls up.
     */
    private static void pull(PullToRefreshListView v, float dy) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 200 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 200 + dy, 0));
    }

    private static void stop(PullToRefreshListView v) {
        ListView list = v.getRefreshableView();
        // The view is never attached to a window, so it is measured and laid out at 480 by 800
        // before the idle scroll state is reported to the list's listener.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void eachPullFiresOnceUntilCompleteAndOnlyWhereAllowed() {
        PullToRefreshListView v = new PullToRefreshListView(RuntimeEnvironment.getApplication());
        // Sixty rows overflow 800 pixels, so the last row starts out of view.
        String[] rows = new String[60];
        java.util.Arrays.fill(rows, "row");
        v.getRefreshableView().setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, rows));
        v.setScrollLoadEnabled(true);
        v.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                down++;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                up++;
            }
        });
        stop(v);
        // At the top, an idle scroll does not load.
        assertEquals(0, up);
        // A 20-pixel pull is too short to refresh.
        pull(v, 20);
        assertEquals(0, down);
        // The second long pull comes while the first refresh is still running and fires nothing.
        pull(v, 300);
        pull(v, 300);
        assertEquals(1, down);
        v.onPullDownRefreshComplete();
        // After onPullDownRefreshComplete, the next long pull fires again.
        pull(v, 300);
        assertEquals(2, down);

        v.onPullDownRefreshComplete();
        // With the last row selected, two idle events fire the scroll load only once.
        v.getRefreshableView().setSelection(59);
        stop(v);
        stop(v);
        assertEquals(1, up);
        // A pull-down while scrolled to the end does not fire.
        pull(v, 300);
        assertEquals(2, down);
        // Once the load is complete, the next idle event loads again.
        v.onPullUpRefreshComplete();
        stop(v);
        assertEquals(2, up);

        v.onPullUpRefreshComplete();
        // With scroll loading off, the idle event and the upward pull do nothing; after pull
        // loading is turned on, the same upward pull fires, which brings up to 3.
        v.setScrollLoadEnabled(false);
        stop(v);
        pull(v, -300);
        v.setPullLoadEnabled(true);
        pull(v, -300);
        v.getRefreshableView().setSelection(0);
        stop(v);
        // Back at the top with pull refresh disabled, a long pull leaves down at 2.
        v.setPullRefreshEnabled(false);
        pull(v, 300);
        assertEquals(2, down);
        assertEquals(3, up);
    }
}
