// Stand-in for the CalendarView library's CalendarLayout (com.haibin.calendarview): a vertical
// container holding a CalendarView and the content below it, which switches the calendar between
// the month grid and one week: j() expands to the month, B() shrinks to the week (the short names
// the app's code calls). A vertical drag on the calendar does the same (down: expand; up: shrink,
// only while the content view, if it is a k_2, reports it is scrolled to its top).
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
    public void j() {
        CalendarView calendar = calendarView();
        if (calendar != null) {
            calendar.setMonthMode(true);
        }
    }

    /** Shrinks to one week. */
    public void B() {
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
            if (child instanceof k_2) {
                return ((k_2) child).a();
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
                        j();
                        return true;
                    } else if (dy < 0 && calendar.isMonthMode() && contentAtTop()) {
                        B();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /** The content under the calendar: a() tells whether it is scrolled to its top. */
    public interface k_2 {
        boolean a();
    }
}
