package com.module.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical container around a refreshable view T. A drag down at its top asks for a refresh and
 * reaching (or dragging up at) its bottom asks for the next page; each request is made once until
 * the matching complete call.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private T refreshableView;
    private OnRefreshListener<T> listener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean scrollLoadEnabled;
    private boolean pullingDown;
    private boolean pullingUp;
    /** Y of the touch down; NaN once this gesture has fired. */
    private float downY = Float.NaN;
    /** Drag distance that counts as a pull. */
    private final float threshold;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = 60 * getResources().getDisplayMetrics().density;
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when T shows its first row at the top. */
    protected abstract boolean isReadyForPullDown();

    /** True when T shows its last row. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    protected boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void onPullDownRefreshComplete() {
        pullingDown = false;
    }

    public void onPullUpRefreshComplete() {
        pullingUp = false;
    }

    /** Asks for a refresh unless one is running. */
    protected void startPullDown() {
        if (!pullingDown && listener != null) {
            pullingDown = true;
            listener.onPullDownToRefresh(this);
        }
    }

    /** Asks for the next page unless a load is running. */
    protected void startPullUp() {
        if (!pullingUp && listener != null) {
            pullingUp = true;
            listener.onPullUpToRefresh(this);
        }
    }

    /**
     * Watches the drag without taking it from T: past the threshold at the top (down) or at the
     * bottom (up), it fires once per gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > threshold && pullRefreshEnabled && isReadyForPullDown()) {
                    downY = Float.NaN;
                    startPullDown();
                } else if (-dy > threshold && pullLoadEnabled && isReadyForPullUp()) {
                    downY = Float.NaN;
                    startPullUp();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
