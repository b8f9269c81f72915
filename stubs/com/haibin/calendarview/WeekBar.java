// Stand-in for the CalendarView library's WeekBar (com.haibin.calendarview): the row of week-day
// names above the grid. onDateSelected(day, weekStart, isWeekHeader) is the hook run when a day is
// selected; getViewIndexByCalendar(day, weekStart) gives that day's column.
package com.haibin.calendarview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WeekBar extends LinearLayout {

    public WeekBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** Fills the default week-day names when the subclass inflated none. */
    void ensureNames() {
        if (getChildCount() > 0) {
            return;
        }
        String[] names = {"日", "一", "二", "三", "四", "五", "六"};
        int height = (int) (32 * getResources().getDisplayMetrics().density);
        for (String name : names) {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(name);
            addView(text, new LayoutParams(0, height, 1f));
        }
    }

    /** Called when a day is selected. */
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isWeekHeader) {
    }

    /** The column (0-6) of the day's week-day, for a week starting on weekStart (java.util.Calendar). */
    protected int getViewIndexByCalendar(Calendar calendar, int weekStart) {
        int dayOfWeek = calendar.toJava().get(java.util.Calendar.DAY_OF_WEEK);
        return (dayOfWeek - weekStart + 7) % 7;
    }
}
