/*
 * Decides, per gesture, whether the parent may take touches from this pager. On touch-down it
 * blocks the parent, and on each move it compares horizontal and vertical distance from the down
 * point, handing vertical drags back. The block is released on up or cancel.
 */
package com.iflytek.elpmobile.framework.ui.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * com.iflytek.elpmobile.framework.ui.widget.banner
 * ChildViewPager
 */
public class ChildViewPager extends ViewPager {
    private float downX = 0;
    private float downY = 0;

    public ChildViewPager(Context context) {
        this(context,null);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 横向滑动时禁止父容器拦截，纵向滑动时交给父容器处理
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            float x = ev.getX();
            float y = ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    downX = x;
                    downY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // From a down at (100, 200), a move to (130, 210) gives 30 across by 10 down
                    // and keeps the parent out; a move to (105, 240) gives 5 by 40 and lets the
                    // parent scroll. Equal distances stay with the pager.
                    int absX = (int) (ev.getX() - downX);
                    int absY = (int) (ev.getY() - downY);
                    if (Math.abs(absY) > Math.abs(absX)) {
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        this.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_UP:
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            // Any exception during dispatch is printed, and the event is reported as not handled.
            e.printStackTrace();
            return false;
        }
    }

}
