package com.mivinia.yke.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Container of a sliding flow; here only the type its indicators bind to.
 */
public class MyViewFlow extends FrameLayout {

    public MyViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Told which view the flow switched to.
     */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }
}
