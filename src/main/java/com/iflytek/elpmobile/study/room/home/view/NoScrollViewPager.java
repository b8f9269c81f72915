/*
 * A ViewPager whose finger swiping can be switched off: while swipeEnabled is false, both touch
 * hooks return false without calling the parent, so drags are neither intercepted from children
 * nor turn pages.
 */
package com.iflytek.elpmobile.study.room.home.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    private boolean swipeEnabled = true;

    public NoScrollViewPager(Context context) {
        this(context, null);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // && short-circuits, so the parent never sees these events while swiping is off;
        // setCurrentItem is not overridden here.
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility") // 屏蔽 onTouchEvent 未调用 performClick 的 lint 警告
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onTouchEvent(event);
    }

    public void setSwipeAble(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }
}
