/*
 * Static date and time helpers built on Calendar and SimpleDateFormat: the number of days in a
 * given month, a millisecond count shown as minutes and seconds, and the current year, month, day
 * or whole date in the default time zone. No method keeps state between calls.
 */
package com.iflytek.elpmobile.pocket.ui.base.player;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * 日期帮助类
 */
public class DateUtil2 {

    /**
     * 获取指定年份月份的最大天数
     * @param year
     * @param month
     * @return
     */
    public static int getActualMaxDay(int year, int month){
        // Parses "year/month" to the first day of that month, whose maximum day is then read; a
        // leap year with month 2 gives 29. If parsing fails, the calendar keeps the current time,
        // so the current month's maximum is returned.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(year+"/"+month));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 将毫秒数格式化为 mm:ss
     * @param millis
     * @return
     */
    public static String formatTime(long millis) {
        // Despite its name, minutes holds whole seconds: 125500 ms becomes 125 s, split into 2 and
        // 5, and printed "02:05". More than 99 minutes prints with extra digits rather than
        // wrapping.
        long minutes = TimeUnit.MILLISECONDS.toSeconds(millis);
        long min = minutes / 60;
        long sec = minutes % 60;
        return String.format("%02d:%02d", min, sec);
    }

    /**
     * 获得当前月
     * @return
     */
    public static int getCurrentMonth(){
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so one is added to give 1 to 12.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 获取当前年
     * @return
     */
    public static int getCurrentYear(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 获得当前日期
     * @param seperator
     * @return
     */
    public static String getCurrentDate(String seperator){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        StringBuffer sb = new StringBuffer();
        // Parts are appended without zero padding, so "-" with month 3 and day 7 ends in "-3-7". A
        // null separator runs the numbers together, and their width then varies.
        if(seperator != null){
            sb.append(year).append(seperator).append(month).append(seperator).append(day);
        } else {
            sb.append(year).append(month).append(day);
        }
        return sb.toString();
    }

    /**
     * 获得当前日
     * @return
     */
    public static int getCurrentDay(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DATE);
    }
}
