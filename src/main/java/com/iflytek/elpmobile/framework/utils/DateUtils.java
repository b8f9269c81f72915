/*
 * Answers calendar questions about millisecond timestamps and date strings: whether a moment is
 * today, tomorrow, yesterday or before today, and whether two moments share a year or a day.
 * Relative checks take now from currentTimeMillis and compare year plus day-of-year in the default
 * time zone. Strings are parsed with per-thread SimpleDateFormat instances, because one shared
 * instance is not safe across threads. The String checks throw ParseException, while parseDateTime
 * and isTodayByFormat turn a failed parse into null or false.
 */
package com.iflytek.elpmobile.framework.utils;

import com.iflytek.elpmobile.framework.core.AppInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间处理工具
 */
public class DateUtils {

    /**
     * 常用日期格式
     */
    public static String datePattern = "yyyy年MM月dd日";
    /**
     * Both patterns are public and mutable. Each per-thread formatter reads them only when its
     * thread first asks for one, so a later change reaches only threads that have not yet used
     * that formatter.
     */
    public static String dateTimePattern = "yyyy年MM月dd日 HH:mm:ss";

    /**
     * One date-time parser per thread, created on the first get(); parseDateTime is its only user.
     */
    private static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(DateUtils.dateTimePattern);
        }
    };

    /**
     * 判断是否是今天
     *
     * @param time1
     */
    public static boolean isToday(long time1) {
        // Today means the same calendar year and day-of-year as now, so any moment from local
        // midnight until just before the next midnight matches.
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(currentTimeMillis());
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time1);

        int y1 = c1.get(Calendar.YEAR);
        int d1 = c1.get(Calendar.DAY_OF_YEAR);
        int y2 = c2.get(Calendar.YEAR);
        int d2 = c2.get(Calendar.DAY_OF_YEAR);

        if (y2 == y1) {
            if (d2 - d1 == 0) {
                return true;
            }
        }

        return false;
    }


    /**
     * 判断是否是今天以前的消息
     *
     * @param time1
     */
    public static boolean isBeforeToday(long time1) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(currentTimeMillis());
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time1);

        int y1 = c1.get(Calendar.YEAR);
        int d1 = c1.get(Calendar.DAY_OF_YEAR);
        int y2 = c2.get(Calendar.YEAR);
        int d2 = c2.get(Calendar.DAY_OF_YEAR);

        // Checking the year first makes 31 December of last year (day 365) count as before 2
        // January this year (day 2), even though its day number is larger.
        if (y2 < y1 || (y2 == y1 && d2 < d1)) {
            return true;
        }

        return false;
    }

    /**
     * 判断是否是明天
     *
     * @param time1
     */
    public static boolean isTomorrow(long time1) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(currentTimeMillis());
        // Calendar.add rolls across the year boundary. From 31 December it gives 1 January of the
        // next year, day-of-year 1, so the year and day comparison below still holds.
        c1.add(Calendar.DAY_OF_YEAR, 1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time1);

        int y1 = c1.get(Calendar.YEAR);
        int d1 = c1.get(Calendar.DAY_OF_YEAR);
        int y2 = c2.get(Calendar.YEAR);
        int d2 = c2.get(Calendar.DAY_OF_YEAR);

        if (y2 == y1) {
            if (d2 - d1 == 0) {
                return true;
            }
        }

        return false;
    }


    /**
     * Every check against now in this class reads the time here, so whatever AppInfo.getCurrTime
     * returns decides what today means.
     */
    public static long currentTimeMillis() {
        return AppInfo.getCurrTime();
    }

    public static boolean isTodayByFormat(String time) {
        Date date = parseDateTime(time);
        Date current = new Date(currentTimeMillis());
        // The string is parsed with the full date-time pattern, but both sides are compared only
        // after formatting with the date-only pattern, so hour, minute and second are ignored. An
        // unparseable string gives null and so false.
        if (date != null && dateFormat.get().format(current).equals(dateFormat.get().format(date))) {
            return true;
        }
        return false;
    }

    private static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(DateUtils.datePattern);
        }
    };

    /**
     * It has no initialValue, so getChineseDateFormat creates each thread's instance on demand. It
     * pins Locale.CHINA, where the other formatters use the default locale.
     */
    private static ThreadLocal<SimpleDateFormat> chineseDateFormat = new ThreadLocal<SimpleDateFormat>();

    public static SimpleDateFormat getChineseDateFormat() {
        if (chineseDateFormat.get() == null) {
            chineseDateFormat.set(new SimpleDateFormat(datePattern, Locale.CHINA));
        }
        return chineseDateFormat.get();
    }

    /**
     * 判断是否是同一年的时间
     *
     * @param time1
     * @param time2
     */
    public static boolean isSameYear(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);

        int y1 = c1.get(Calendar.YEAR);
        int y2 = c2.get(Calendar.YEAR);

        if (y2 == y1) {
            return true;
        }

        return false;
    }

    /**
     * 判断是否是同一天的时间
     *
     * @param time1
     * @param time2
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);

        if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)) {
            return true;
        }

        return false;
    }

    /**
     * 是否是用中文日期表示的今天
     */
    public static boolean isTodayString(String time) throws ParseException {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(new Date(currentTimeMillis()));
        Calendar c2 = Calendar.getInstance();
        // The date-only pattern carries no time of day, so the parsed value lands on midnight. A
        // string that does not match throws ParseException to the caller.
        c2.setTime(getChineseDateFormat().parse(time));

        int y1 = c1.get(Calendar.YEAR);
        int d1 = c1.get(Calendar.DAY_OF_YEAR);
        int y2 = c2.get(Calendar.YEAR);
        int d2 = c2.get(Calendar.DAY_OF_YEAR);

        if (y2 == y1) {
            if (d2 - d1 == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否是用中文日期表示的明天
     */
    public static boolean isTomorrowString(String time) throws ParseException {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(new Date(currentTimeMillis()));
        c1.add(Calendar.DAY_OF_YEAR, 1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(getChineseDateFormat().parse(time));

        int y1 = c1.get(Calendar.YEAR);
        int d1 = c1.get(Calendar.DAY_OF_YEAR);
        int y2 = c2.get(Calendar.YEAR);
        int d2 = c2.get(Calendar.DAY_OF_YEAR);

        if (y2 == y1) {
            if (d2 - d1 == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断是否是昨天
     *
     * @param time1
     */
    public static boolean isYesterday(long time1) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(currentTimeMillis());
        // Stepping back one day from 1 January lands on 31 December of the previous year, so the
        // year comparison still matches.
        c1.add(Calendar.DAY_OF_YEAR, -1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time1);

        int y1 = c1.get(Calendar.YEAR);
        int d1 = c1.get(Calendar.DAY_OF_YEAR);
        int y2 = c2.get(Calendar.YEAR);
        int d2 = c2.get(Calendar.DAY_OF_YEAR);

        if (y2 == y1) {
            if (d2 - d1 == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否是用中文日期表示的昨天
     */
    public static boolean isYesterdayString(String time) throws ParseException {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(new Date(currentTimeMillis()));
        c1.add(Calendar.DAY_OF_YEAR, -1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(getChineseDateFormat().parse(time));

        int y1 = c1.get(Calendar.YEAR);
        int d1 = c1.get(Calendar.DAY_OF_YEAR);
        int y2 = c2.get(Calendar.YEAR);
        int d2 = c2.get(Calendar.DAY_OF_YEAR);

        if (y2 == y1) {
            if (d2 - d1 == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * 解析日期时间
     *
     * @param strDateMiti
     * @return 解析失败时返回null
     */
    public static Date parseDateTime(String strDateMiti) {
        try {
            return dateTimeFormat.get().parse(strDateMiti);
        } catch (ParseException e) {
            return null;
        }
    }

}
