package com.iflytek.elpmobile.huixue.util;

import com.haibin.calendarview.Calendar;

import java.util.Locale;

/**
 * 课表日历用的日期工具
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * The calendar's year and month with the given day, as yyyyMMdd: two calendars of the same
     * month give the same value.
     */
    public static int getMonthValue(Calendar calendar, int day) {
        return calendar.getYear() * 10000 + calendar.getMonth() * 100 + day;
    }

    /**
     * Days in the month; month runs 1 to 12.
     */
    public static int getMonthDays(int year, int month) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /**
     * "yyyy-MM-dd"; month runs 1 to 12.
     */
    public static String formatDate(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
