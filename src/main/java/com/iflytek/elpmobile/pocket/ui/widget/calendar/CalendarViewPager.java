/*
 * A ViewPager for calendar months that allows a horizontal swipe only while the month offset
 * between its own date and the shared CalendarView.sShowDate stays within limits set by setLimit.
 * Touch and intercept calls share one handler. That handler claims the gesture from the parent on
 * down, hands it back on a mostly vertical move or an out-of-range swipe, and releases it on up.
 */
package com.iflytek.elpmobile.pocket.ui.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CalendarViewPager extends ViewPager {

    private CustomDate mCurCustomDate = new CustomDate();

    /**
     * Together with mLow, this bounds the offset to the range from -mHigh to mLow; both default to
     * 2 until setLimit runs.
     */
    private int mHigh = 2;

    private int mLow = 2;

    private float mLastX;

    private float mLastY;

    public CalendarViewPager(Context context) {
        super(context);
    }

    public CalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleEvent(event, true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return handleEvent(event, false);
    }

    private boolean handleEvent(MotionEvent event, boolean isTouch) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastX = event.getX();
                mLastY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                final float dx = event.getX() - mLastX;
                final float dy = event.getY() - mLastY;
                // A mostly vertical move goes back to the parent, so an enclosing scroll view can
                // take it.
                if (Math.abs(dx) < Math.abs(dy)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                // Only mLastY advances, so dx stays measured from the down point.
                mLastY = event.getY();

                final CustomDate showDate = CalendarView.sShowDate;
                if (showDate == null) {
                    return false;
                }

                // Month offset between the current date and the shown date
                final int cur = (mCurCustomDate.getYear() - showDate.getYear())
                        * 12 + (mCurCustomDate.getMonth() - showDate.getMonth());

                // With mLow 2 and offset 2, this right swipe is refused, but a left swipe still
                // passes the next check.
                if (dx > 0 && cur >= -mHigh && cur < mLow) {
                    return super.onInterceptTouchEvent(event);
                }

                if (dx < 0 && cur <= mLow && cur > -mHigh) {
                    return super.onInterceptTouchEvent(event);
                }

                getParent().requestDisallowInterceptTouchEvent(false);
                return false;

            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                mLastX = event.getX();
                mLastY = event.getY();
                break;

            default:
                break;
        }

        // Down, up and other actions also reach the default ViewPager handling.
        return isTouch ? super.onTouchEvent(event)
                : super.onInterceptTouchEvent(event);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is six sevenths of the measured width
        int width = (int) (MeasureSpec.getSize(widthMeasureSpec) * 6.0f / 7);
        // For example, a width of 700 gives an exact height of 600.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(width,MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setLimit(int low, int high) {
        mLow = low;
        mHigh = high;
    }
}
