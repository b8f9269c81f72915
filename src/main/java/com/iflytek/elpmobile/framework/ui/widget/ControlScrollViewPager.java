/*
 * ViewPager whose swiping can be switched off at runtime while its pages keep receiving touches.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ControlScrollViewPager extends ViewPager {

	private boolean scrollEnabled = true;

	public boolean getScrollEnabled(){
		return scrollEnabled;
	}

	public void setScrollble(boolean enabled) {
		this.scrollEnabled = enabled;
	}

	public ControlScrollViewPager(Context context) {
		super(context);
	}

	public ControlScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Not intercepting leaves every touch to the child views.
		if (!scrollEnabled) return false;
		else return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes any touch that reaches the pager itself, so it never starts a
		// page drag.
		if (!scrollEnabled) return true;
		else return super.onTouchEvent(event);
	}
}
