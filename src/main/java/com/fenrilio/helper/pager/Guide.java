/*
 * A ViewPager whose pages are inflated from the layout ids given to addLayoutId and kept in one
 * list that the adapter serves. addLayoutId and setOnEndListener both call bindEnd, so the end
 * view is wired whichever of them runs first; bindEnd gives the view with endViewId on each page a
 * click listener that calls onEnd.
 */
package com.fenrilio.helper.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：按给定布局逐页翻动，点击页内指定 id 的 View 时回调 OnEndListener.onEnd。
 */
public class Guide extends ViewPager {

    private final List<View> pages = new ArrayList<>();
    private int endViewId;
    private OnEndListener onEndListener;

    public Guide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addLayoutId(int... layoutResIds) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int id : layoutResIds) {
            // Inflated with this as parent but not attached, so layout params come from the
            // ViewPager while the adapter adds the view later.
            pages.add(inflater.inflate(id, this, false));
        }
        bindEnd();
        // Each call installs a new adapter over the same list, so a second addLayoutId call
        // appends pages after the earlier ones.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are kept in the list rather than re-created, so the same View is added and
                // removed as it scrolls in and out.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setOnEndListener(int viewId, OnEndListener onEndListener) {
        this.endViewId = viewId;
        this.onEndListener = onEndListener;
        bindEnd();
    }

    private void bindEnd() {
        if (onEndListener == null) {
            return;
        }
        for (View page : pages) {
            // Pages without that id are skipped; a repeated call replaces each end view's earlier
            // listener.
            View end = page.findViewById(endViewId);
            if (end != null) {
                end.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The field is read at click time, so the most recently set listener is
                        // called.
                        onEndListener.onEnd();
                    }
                });
            }
        }
    }

    public interface OnEndListener {
        void onEnd();
    }
}
