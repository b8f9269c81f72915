/*
 * A Scroller that ignores any duration callers pass and uses its own scrollDuration for every
 * scroll it starts. That is 1500 ms unless changed, and setScrollDuration only affects scrolls
 * started after the call.
 */
package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {

	private int scrollDuration = 1500;

	public FixedSpeedScroller(Context context) {
		super(context);
	}

	public FixedSpeedScroller(Context context,
			Interpolator interpolator) {
		super(context, interpolator);
	}

	public int getScrollDuration() {
		return scrollDuration;
	}

	public void setScrollDuration(int scrollDuration) {
		this.scrollDuration = scrollDuration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, scrollDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, scrollDuration);
	}
}
