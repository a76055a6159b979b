package com.mivinia.yke.flow;

/**
 * 滑动控件的引导接口
 *
 * 
 */

public interface FlowIndicator extends MyViewFlow.ViewSwitchListener {
	/**
	 * 绑定引导控件
	 * @param view
	 */
	public void setViewFlow(MyViewFlow view);

	/**
	 * 滑动控件滑动时引导的滑动
	 * @param h 横坐标
	 * @param v 纵坐标
	 * @param oldh 旧横坐标
	 * @param oldv 旧纵坐标
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);

}
