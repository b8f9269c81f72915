package com.iflytek.elpmobile.ailearning.ui.learningrecord.calendar;

import com.haibin.calendarview.Calendar;

/**
 * 学习记录日历的日期计算
 */
public final class CalendarUtil {

    private CalendarUtil() {
    }

    /**
     * 某月的天数
     *
     * @param year  年
     * @param month 月，1~12
     */
    public static int getMonthDays(int year, int month) {
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, 1);
        return date.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /**
     * 日期在其所在月份中的第几周（从 1 开始）
     *
     * @param calendar  日期
     * @param weekStart 一周的第一天：1 周日，2 周一，7 周六
     */
    public static int getWeekIndex(Calendar calendar, int weekStart) {
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(calendar.getYear(), calendar.getMonth() - 1, 1);
        // 月初那一天之前，本周已过去的天数
        int offset = (date.get(java.util.Calendar.DAY_OF_WEEK) - weekStart + 7) % 7;
        return (calendar.getDay() + offset - 1) / 7 + 1;
    }
}
