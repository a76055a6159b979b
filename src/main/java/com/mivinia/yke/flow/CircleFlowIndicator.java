/*
 * A view that takes the FlowIndicator callbacks with empty bodies, so binding, scroll and switch
 * events are accepted but change nothing on screen.
 */
package com.mivinia.yke.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滑动控件引导圆圈的实现类
 *
 *
 */

public class CircleFlowIndicator extends View implements FlowIndicator {
	
	public CircleFlowIndicator(Context context) {
		super(context);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs,
							   int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The bound view is not stored, so later calls have nothing to read it from.
	 */
	@Override
	public void setViewFlow(MyViewFlow view) {}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {}

	@Override
	public void onSwitched(View view, int position) {}

}
