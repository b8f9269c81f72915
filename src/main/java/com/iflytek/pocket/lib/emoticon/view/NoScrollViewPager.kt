/*
 * A ViewPager that ignores swipe gestures unless setScrollEnabled(true) has been called; both
 * touch overrides check the flag before calling the superclass.
 */
package com.iflytek.pocket.lib.emoticon.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoScrollViewPager : ViewPager {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : super(context)

    /**
     * Starts false, so a new pager does not swipe, and while it stays false touches pass through
     * unconsumed.
     */
    private var scrollEnabled: Boolean = false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return scrollEnabled && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return scrollEnabled && super.onTouchEvent(ev)
    }

    fun setScrollEnabled(enabled: Boolean) {
        scrollEnabled = enabled
    }
}
