/*
 * Formats and parses dates with SimpleDateFormat, turns timestamps into short Chinese
 * relative-time labels, and uses Calendar for day, month and year arithmetic and for same-day or
 * same-week tests. Every method is static and keeps no state between calls, and each call builds
 * its own formatter or Calendar, so results follow the JVM default time zone. The relative-label
 * methods share the label constants and second-based thresholds declared at the top. When the age
 * is negative or past the last threshold, they fall back to a formatted form of the raw timestamp.
 * Parse failures are printed and turned into 0 or an empty string instead of being thrown.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {
    private static final String JUST_NOW = "刚刚";
    private static final String ONE_HOUR_AGO = "1小时前";
    private static final String WHAT_MIN_AGO = "分钟前";
    private static final String WHAT_HOUR_AGO = "小时前";
    private static final String SIX_HOUR_AGO = "6小时前";
    private static final String TWELEVE_HOUR_AGO = "12小时前";
    /**
     * These thresholds are in seconds; getTime(long) multiplies SIX_HOUR and TWELEVE_HOUR by 1000
     * to compare them against milliseconds.
     */
    private static final long ONE_MIN = 60L;
    private static final long ONE_HOUR = 3600L;
    private static final long TWO_HOUR = 7200L;
    private static final long SIX_HOUR = 25200L;
    private static final long TWELEVE_HOUR = 46800L;
    private static final long ONE_DAY = 86400L;
     public static String DATE_FORMAT_WITHOUT_YEAR = "MM.dd";


    /**
     * 日期格式对象
     */
    public enum DateFormater {
        /**
         * 标准格式
         */
        NORMAL("yyyy-MM-dd HH:mm"), DD("yyyy-MM-dd"), SS("yyyy-MM-dd HH:mm:ss"), TT("yyyy/MM/dd"), YY(
                "MM-dd HH:mm");

        private String value;

        private DateFormater(String value) {
            this.value = value;
        }

        /**
         * DD is the default pattern when convert2long, convert2String or convertFormat get a null
         * format, and it is the fixed pattern in timeCompare; YY gives the fallback label in the
         * two- and three-argument getTime.
         */
        public String getValue() {
            return value;
        }
    }

    /**
     * 把指定格式的字符串日期转成毫秒数，默认格式yyyy-MM-dd
     *
     * @param date 字符日期
     * @param dft  指定格式
     */
    public static long convert2long(String date, String dft) {
        // A null dft falls back to yyyy-MM-dd; a string that does not match the pattern is printed
        // and 0 is returned instead of an exception.
        try {

            if (dft == null) {
                dft = DateFormater.DD.getValue();
            }

            // 定义日期格式化样式.请参阅java doc中的很多日期格式化工具类.
            java.text.SimpleDateFormat df = new java.text.SimpleDateFormat(dft);

            // The text is read in the default time zone, so the same string gives different
            // millisecond values on devices set to different zones.
            return df.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

    }

    /**
     * 日期转多少秒前，多少分钟前
     *
     * @param gmtCreate 日期
     * @return
     */
    public static String getTime(long now, long gmtCreate) {
        // Computed first because it is the label returned for future timestamps and for ages of a
        // day or more; for example, something two days old keeps its MM-dd HH:mm text.
        String strGmtCreate = getLongDateToString(DateFormater.YY.getValue(),
                gmtCreate);

        // Each side is truncated to whole seconds before subtracting, so now=2999 and
        // gmtCreate=1001 give 1.
        long between = now / 1000 - gmtCreate / 1000;
        if (between < 0) {
            return strGmtCreate;
        }

        // Here hour is a 30-minute step (1800 s) and hour * 2 is 3600 s. The buckets are under 60
        // s, whole minutes below 1800 s, a fixed 30-minute label for 1800–3599 s, and whole hours
        // from 3600 s up to a day.
        long min = 60;
        // 30 分钟
        long hour = min * 30;
        long day = ONE_DAY;

        if (between < min) {
            strGmtCreate = JUST_NOW;
        } else if (min <= between && between < hour) {
            try {
                // Integer division truncates: between = 150 gives 2分钟前.
                strGmtCreate = between / min + WHAT_MIN_AGO;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (hour <= between && between < hour * 2) {
            // between = 2000 lands here and is shown as 30分钟前 whatever the exact minute count.
            strGmtCreate = "30" + WHAT_MIN_AGO;
        } else if (hour * 2 <= between && between < day) {
            try {
                // hour * 2 is 3600 s, so between = 5400 gives 1小时前 and 86399 gives 23小时前.
                strGmtCreate = between / (hour * 2) + WHAT_HOUR_AGO;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strGmtCreate;
    }


    /**
     * 日期转多少秒前，多少分钟前(当前日刚才，刚才更新，除此之外，以及以前时间的日志为更新时间)
     *
     * @param now        当前日期
     * @param lastUpdate 更新日期
     * @param gmtCreate  创建日期
     * @return
     */
    public static String getTime(long now, long lastUpdate, long gmtCreate) {

        // Uses the same buckets as the two-argument getTime; only the under-a-minute case differs.
        String strGmtCreate = getLongDateToString(DateFormater.YY.getValue(),
                gmtCreate);
        // All three values become whole seconds, so the gmtCreate > lastUpdate test below does not
        // treat a creation in the same second as lastUpdate as newer.
        gmtCreate = gmtCreate / 1000;
        now = now / 1000;
        lastUpdate = lastUpdate / 1000;
        long between = now - gmtCreate;
        if (between < 0) {
            return strGmtCreate;
        }

        long min = 60;
        // 30 分钟
        long hour = min * 30;
        long day = ONE_DAY;

        if (between < min) {
            // Items created after the last update get 刚刚更新; other items under a minute old get 刚刚.
            if (gmtCreate > lastUpdate) {
                strGmtCreate = "刚刚更新";
            } else {
                strGmtCreate = JUST_NOW;
            }

        } else if (min <= between && between < hour) {
            try {
                strGmtCreate = between / min + WHAT_MIN_AGO;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (hour <= between && between < hour * 2) {
            strGmtCreate = "30" + WHAT_MIN_AGO;
        } else if (hour * 2 <= between && between < day) {
            try {
                strGmtCreate = between / (hour * 2) + WHAT_HOUR_AGO;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strGmtCreate;
    }

    /**
     * 传入毫秒按指定格式获取日期
     *
     * @param milliseconds
     * @return
     */
    public static String getLongDateToString(String formater, long milliseconds) {
        // Formats in the default time zone; an invalid pattern in formater makes the
        // SimpleDateFormat constructor throw IllegalArgumentException.
        Date date = new Date(milliseconds);
        SimpleDateFormat format = new SimpleDateFormat(formater);
        return format.format(date);
    }


    /**
     * 传入毫秒获取日期时间
     *
     * @param milliseconds
     * @return
     */
    public static String getDateTime(long milliseconds) {
        // This is the label kept for future times and for ages of TWELEVE_HOUR seconds or more.
        String todayStr = getLongDateToString("MM-dd",
                milliseconds);

        // Age in seconds against the device clock: 5000 s shows 1小时前, 20000 s shows 6小时前 and 30000
        // s shows 12小时前.
        long between = (System.currentTimeMillis() - milliseconds) / 1000;

        if (between < 0) {
            return todayStr;
        }

        long hour_old = 60 * 60;
        long hour_two = hour_old * 2;
        long hour_six = SIX_HOUR;
        long hour_twel = TWELEVE_HOUR;

        if (between < hour_old) {
            todayStr = JUST_NOW;
        } else if (hour_old <= between && between < hour_two) {
            todayStr = ONE_HOUR_AGO;
        } else if (between < hour_six) {
            todayStr = SIX_HOUR_AGO;
        } else if (between < hour_twel) {
            todayStr = TWELEVE_HOUR_AGO;
        }

        return todayStr;
    }


    /**
     * The Calendar only wraps the current instant, so the result equals formatting new Date() with
     * the given pattern.
     */
    public static String getCurDateString(String format) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        DateFormat df = new SimpleDateFormat(format);
        return df.format(cal.getTime());
    }

    public static String getCurDateString() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(cal.getTime());
    }

    public static long getBetweenDays(long from, long to) {
        return getBetweenDays(new Date(from), new Date(to));
    }

    /**
     * Counts elapsed 24-hour periods, not changes of calendar date. Integer division truncates
     * toward zero: 36 hours gives 1, 23 hours from late evening to next morning gives 0, and -36
     * hours gives -1.
     */
    public static long getBetweenDays(Date from, Date to) {
        Calendar fromCla = Calendar.getInstance();
        fromCla.setTime(from);
        long fromLong = fromCla.getTimeInMillis();

        fromCla.setTime(to);
        long toLong = fromCla.getTimeInMillis();
        long between = (toLong - fromLong) / (24 * 60 * 60 * 1000);

        return between;
    }

    /**
     * Truncates toward zero: 90 minutes apart gives 1, and a negative span gives a negative or
     * zero count.
     */
    public static long getBetweenHours(long from, long to) {
        long fromLong = from;
        long toLong = to;

        long between = (toLong - fromLong) / (60 * 60 * 1000);
        return between;
    }

    /**
     * Uses the same truncation in minutes: a 119-second span gives 1.
     */
    public static long getBetweenMinutes(long from, long to) {
        long fromLong = from;
        long toLong = to;

        long between = (toLong - fromLong) / (60 * 1000);
        return between;
    }

    /**
     * change int to String ,make sure two bit
     *
     * @param a
     * @return
     */
    private static String changeIntToString(int a) {
        // Only values below 10 get one leading zero; values of 100 or more keep all their digits.
        String result = "";
        if (a < 10) {
            result = "0" + a;
        } else {
            result = "" + a;
        }

        return result;
    }

    /**
     * @param l      毫秒数
     * @param format
     * @return
     */
    public static String convert2String(long l, String format) {
        // Inputs of 0 or less return an empty string without formatting; a null format falls back
        // to yyyy-MM-dd.
        Date date = null;
        if (l > 0) {
            date = new Date(l);

            if (format == null) {
                format = DateFormater.DD.getValue();
            }

            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.format(date);
        }
        return "";
    }

    /**
     * 将秒数转换成 00:00:00 的格式
     *
     * @param time 秒数
     * @return
     */
    public static String getTimeLength(int time) {
        // 时
        int hour = time / (60 * 60);
        // 分
        int minute = (time - hour * 60 * 60) / 60;
        // 秒
        int second = time - minute * 60 - hour * 60 * 60;

        // 时
        String hourStr = changeIntToString(hour);
        // 分
        String minuteStr = changeIntToString(minute);
        // 秒
        String secondStr = changeIntToString(second);

        // The hour field is shown only when it is nonzero: 125 s gives 02:05 and 3725 s gives
        // 01:02:05.
        if (hour == 0) {
            return minuteStr + ":" + secondStr;
        } else {
            return hourStr + ":" + minuteStr + ":" + secondStr;
        }

    }

    /**
     * 根据指定的格式将字符串转换成毫秒数
     *
     * @param format
     * @param dateStr
     * @return
     */
    public static long convertDateToLong(String format, String dateStr) {
        // Unlike convert2long, this does not replace a null format; a parse failure is printed and
        // 0 is returned.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            return sdf.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 根据指定的格式获取当前时间的字符串
     *
     * @param format
     * @return
     */
    public static String getCurrentDateFormat(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date());
    }

    /**
     * 根据目标时间来获取到指定格式的字符串
     *
     * @param format
     * @param strdate
     * @return
     */
    public static String getDateFormat(String format, String strdate) {
        // Parsing and then formatting with the same pattern normalizes the text. SimpleDateFormat
        // is lenient by default, so out-of-range fields roll over and the output can differ from
        // strdate; a parse failure returns an empty string.
        SimpleDateFormat df = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = df.parse(strdate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return df.format(date);
    }

    /**
     * 返回 时间结束天数
     *
     * @param endDate
     * @return
     */
    public static long getRestDay(Date endDate) {
        // Gives whole 24-hour periods from now until endDate, truncated. It is negative once
        // endDate is a full day or more in the past, and 0 within any partial day on either side.
        return getBetweenDays(new Date(), endDate);
    }

    /**
     * 获取 月中的日期
     *
     * @param milliseconds
     * @return
     */
    public static int getDayofMonthFromMilliseconds(long milliseconds) {
        Date date = new Date(milliseconds);
        // Locale.CHINA only affects week rules; the day of month still comes from the default time
        // zone.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(date);
        return calendar.get(Calendar.DATE);
    }

    /**
     * 获取 MM-dd 格式的 时间
     *
     * @param l 秒数
     * @return
     */
    public static String getTime(long l) {
        // Unlike the other getTime overloads, l is in seconds; it is scaled to milliseconds here,
        // and the thresholds below are scaled to match.
        String str = new SimpleDateFormat("MM-dd").format(new Date(l * 1000));
        long between = System.currentTimeMillis() - l * 1000;
        if (between < 0) {
            return str;
        }

        long hour_old = 60 * 60 * 1000;
        long hour_two = hour_old * 2;
        long hour_six = SIX_HOUR * 1000;
        long hour_twel = TWELEVE_HOUR * 1000;

        // The buckets match getDateTime: under an hour gives 刚刚, under two hours 1小时前, under
        // SIX_HOUR seconds 6小时前, under TWELEVE_HOUR seconds 12小时前, and anything older keeps the
        // MM-dd text.
        if (between < hour_old) {
            str = JUST_NOW;
        } else if (hour_old <= between && between < hour_two) {
            str = ONE_HOUR_AGO;
        } else if (between < hour_six) {
            str = SIX_HOUR_AGO;
        } else if (between < hour_twel) {
            str = TWELEVE_HOUR_AGO;
        }

        return str;
    }

    /**
     * 增减日期
     *
     * @param now 当前时间
     * @param day 天数
     * @return
     */
    public static long addDay(long now, int day) {
        Date date = new Date(now);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.add carries into months and years, so adding 1 day to the last day of a month
        // gives the 1st of the next; a negative day subtracts.
        c.add(Calendar.DATE, day);
        return c.getTime().getTime();
    }

    /**
     * 增减月期
     *
     * @param now   当前时间
     * @param month 月份
     * @return
     */
    public static long addMonth(long now, int month) {
        Date date = new Date(now);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // When the target month is shorter, Calendar.add clamps the day, so the 31st plus one
        // month ends on the last day of the next month.
        c.add(Calendar.MONTH, month);
        return c.getTime().getTime();
    }

    /**
     * 增减年份
     *
     * @param now  当前时间
     * @param year 年份
     * @return
     */
    public static long addYear(long now, int year) {
        Date date = new Date(now);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The same clamping applies here: a leap day plus one year ends on the 28th.
        c.add(Calendar.YEAR, year);
        return c.getTime().getTime();
    }

    /**
     * 判断两个日期是否是同一天
     *
     * @return
     */
    public static boolean isSameDayDate(long time1, long time2) {
        boolean result = false;

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(time1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(time2);

        // Fields are compared in the default time zone, so two instants can be the same day on one
        // device and different days on another.
        boolean isSameYear = calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
        boolean isSameMonth = isSameYear && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH);
        boolean isSameDate = isSameMonth && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);

        if (isSameDate) {
            result = true;
        }

        return result;
    }

    /**
     * 同一周 返回true 否则返回false；
     *
     * @param Long1
     * @param Long2
     */
    public static boolean isSameWeek(long Long1, long Long2) {
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = new Date(Long1);
            date2 = new Date(Long2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean varified = false;
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);

        // subYear is cal1's year minus cal2's year.
        int subYear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
        if (subYear == 0) // subYear==0,说明是同一年
        {
            // Within the same calendar year, an equal WEEK_OF_YEAR less than 7 days apart means the
            // same week.
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2
                    .get(Calendar.WEEK_OF_YEAR)
                    && Math.abs(cal1.get(Calendar.DAY_OF_YEAR) - cal2.get(Calendar.DAY_OF_YEAR)) < 7)
                varified = true;
        } else if (subYear == 1 && cal2.get(Calendar.MONTH) == 11) {
            // Here cal1 is in the year after a December cal2. A late-December day can already
            // carry the next year's WEEK_OF_YEAR, so equal week numbers count as the same week.
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2
                    .get(Calendar.WEEK_OF_YEAR))
                varified = true;
        } else if (subYear == -1 && cal1.get(Calendar.MONTH) == 11) {
            // Mirror case: cal1 is in December and cal2 is in the following year.
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2
                    .get(Calendar.WEEK_OF_YEAR))
                varified = true;
        }
        return varified;
    }

    public static long timeCompare(String startTime, String endTime) {
        // Both strings must match yyyy-MM-dd. The result is start minus end in milliseconds, so it
        // is positive when startTime is later; a parse failure returns 0, the same value as for
        // equal dates.
        SimpleDateFormat sdf = new SimpleDateFormat(DateFormater.DD.getValue());
        long startTimeLongValue = 0, endTimeLongValue = 0;
        try {
            Date startTimeValue = sdf.parse(startTime);
            Date endTimeValue = sdf.parse(endTime);

            startTimeLongValue = startTimeValue.getTime();
            endTimeLongValue = endTimeValue.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

        return startTimeLongValue - endTimeLongValue;
    }

    public static String covertTimeTip(long time) {
        // time is in seconds and each unit is truncated: 59 gives 59秒, 125 gives 2分钟 and 7300
        // gives 2小时; a day or more returns an empty string.
        if (time < 60) {
            return time + "秒";
        } else if (time < 3600) {
            return (time / 60) + "分钟";
        } else if (time < 3600 * 24) {
            return (time / 3600) + "小时";
        } else {
            return "";
        }

    }

    public static String convertFormat(String time, String oldFromat,
                                       String newFormat) {
        String newTime = "";
        try {
            // Either pattern defaults to yyyy-MM-dd when null; if time does not parse, newTime
            // stays empty and is returned.
            if (oldFromat == null) {
                oldFromat = DateFormater.DD.getValue();
            }
            if (newFormat == null) {
                newFormat = DateFormater.DD.getValue();
            }

            SimpleDateFormat oldformat = new SimpleDateFormat(oldFromat);
            SimpleDateFormat newformat = new SimpleDateFormat(newFormat);
            newTime = newformat.format(oldformat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newTime;
    }


}
