/*
 * Lookup contract behind BuriedPointManager: a click code from a touched view, and page codes for
 * the current and previous activity.
 */
package com.calrero.bhb.http;

import android.view.MotionEvent;
import android.view.View;

public interface IEventViewFinder {
	/**
	 * 根据点击事件发生的控件，递归查找C码
	 */
	public String findEventCode(View view, MotionEvent event);

	/**
	 * 根据对应最上层的Aactivity类名，查找对应的P码
	 */
	public String findCurrentPageCode();
	
	/**
	 * 加载上一级页面的p码
	 */
	public String findBeforePageCode();
}
