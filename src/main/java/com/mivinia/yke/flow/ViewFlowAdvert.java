/*
 * A RelativeLayout subclass whose three constructors only pass their arguments to the parent
 * layout, adding no behaviour of its own.
 */
package com.mivinia.yke.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ViewFlowAdvert<T> extends RelativeLayout {
    private MyViewFlow viewFlow;

    public ViewFlowAdvert(Context context) {
        super(context);
    }

    public ViewFlowAdvert(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ViewFlowAdvert(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
