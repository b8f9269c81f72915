// Stand-in for the CalendarView library's CalendarLayout (com.haibin.calendarview): a vertical
// container holding a CalendarView and the content below it, which switches the calendar between
// the month grid and one week: expand() shows the month, shrink() shows the week. A vertical drag
// on the calendar does the same (down: expand; up: shrink, only while the content view, if it is a
// CalendarScrollView, reports it is scrolled to its top).
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    private final int touchSlop;
    private float downX;
    private float downY;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    /** Expands to the month grid. */
    public void expand() {
        CalendarView calendar = calendarView();
        if (calendar != null) {
            calendar.setMonthMode(true);
        }
    }

    /** Shrinks to one week. */
    public void shrink() {
        CalendarView calendar = calendarView();
        if (calendar != null) {
            calendar.setMonthMode(false);
        }
    }

    private CalendarView calendarView() {
        for (int n = 0; n < getChildCount(); n++) {
            if (getChildAt(n) instanceof CalendarView) {
                return (CalendarView) getChildAt(n);
            }
        }
        return null;
    }

    private boolean contentAtTop() {
        for (int n = 0; n < getChildCount(); n++) {
            View child = getChildAt(n);
            if (child instanceof CalendarScrollView) {
                return ((CalendarScrollView) child).isScrollToTop();
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        CalendarView calendar = calendarView();
        if (calendar == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                    if (dy > 0 && !calendar.isMonthMode() && contentAtTop()) {
                        expand();
                        return true;
                    } else if (dy < 0 && calendar.isMonthMode() && contentAtTop()) {
                        shrink();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /** The content under the calendar: isScrollToTop() tells whether it is scrolled to its top. */
    public interface CalendarScrollView {
        boolean isScrollToTop();
    }
}
