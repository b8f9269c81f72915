package com.iflytek.elpmobile.pocket.ui.widget.calendar;

import java.util.Calendar;

/**
 * Date helpers of the course calendar.
 */
public class DateUtil {

    /**
     * True when the time in milliseconds falls on the given calendar day (local time zone).
     */
    public static boolean equalCustomDate(CustomDate date, long timeMillis) {
        if (date == null) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.YEAR) == date.getYear()
                && calendar.get(Calendar.MONTH) + 1 == date.getMonth()
                && calendar.get(Calendar.DAY_OF_MONTH) == date.getDay();
    }
}
