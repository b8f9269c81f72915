package com.iflytek.elpmobile.pocket.ui.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * One month of the course calendar. sShowDate is the month on show, which CalendarViewPager reads
 * to limit paging.
 */
public class CalendarView extends View {
    public static CustomDate sShowDate;

    public CalendarView(Context context) {
        super(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
