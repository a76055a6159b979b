/*
 * ListView form of the pull container. It creates the list and judges from the list's scroll
 * position whether it sits at the top or the bottom. A scroll listener turns an idle stop at the
 * bottom into a next-page request.
 */
package com.module.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView; with scroll load on, stopping at the last row loads the next
 * page.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // startPullUp returns early while a load is running, so repeated idle stops at the
                // bottom ask only once until onPullUpRefreshComplete.
                if (scrollState == SCROLL_STATE_IDLE && isScrollLoadEnabled() && isReadyForPullUp()) {
                    startPullUp();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView list = getRefreshableView();
        // An empty list counts as being at the top. Otherwise row 0 must be visible with its top
        // not above the top padding, so a list scrolled a few pixels into row 0 is not ready.
        return list.getChildCount() == 0
                || list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView list = getRefreshableView();
        int count = list.getCount();
        // An empty list is never ready. With 20 items, the last visible position must be 19.
        return count > 0 && list.getLastVisiblePosition() == count - 1;
    }
}
