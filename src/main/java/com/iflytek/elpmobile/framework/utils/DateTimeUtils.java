/*
 * Converts between epoch milliseconds, Date objects and formatted strings, shifts times by
 * calendar units, measures spans, and builds short relative labels such as minutes or hours ago.
 * Formatting and parsing create a new SimpleDateFormat on each call, using the default time zone
 * and locale. Parse failures are reported through ExceptionAspectJ and LoggerAspectJ before a
 * neutral value, 0 or an empty string, is returned. DateFormater supplies the default pattern for
 * several methods. The range formatters rely on DateUtils for the current time and for same-day,
 * same-year, today and tomorrow checks.
 */
package com.iflytek.elpmobile.framework.utils;

import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;

public class DateTimeUtils {
    /**
     * Static join point parts for the catch clauses, set once in ajc$preClinit. Several share one
     * clause signature and are used one after another in the relative-time methods.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;
    private static JoinPoint.StaticPart ajc$tjp_7;
    private static JoinPoint.StaticPart ajc$tjp_8;
    private static JoinPoint.StaticPart ajc$tjp_9;
    private static JoinPoint.StaticPart ajc$tjp_10;
    private static JoinPoint.StaticPart ajc$tjp_11;
    private static JoinPoint.StaticPart ajc$tjp_12;
    private static JoinPoint.StaticPart ajc$tjp_13;
    private static JoinPoint.StaticPart ajc$tjp_14;
    private static JoinPoint.StaticPart ajc$tjp_15;
    private static JoinPoint.StaticPart ajc$tjp_16;
    private static JoinPoint.StaticPart ajc$tjp_17;
    private static JoinPoint.StaticPart ajc$tjp_18;
    private static final long secondsPerMinute = 60;
    private static final long secondsPerHour = 3600;
    /**
     * Upper bounds, in seconds, of the label bands used by relativeDateFromMillis and
     * relativeDateFromSeconds.
     */
    private static final long twoHoursInSeconds = 7200;
    private static final long sevenHoursInSeconds = 25200;
    private static final long thirteenHoursInSeconds = 46800;
    private static final long secondsPerDay = 86400;
    /**
     * Label strings shared by the relative-time methods. minutesAgoLabel and hoursAgoLabel are
     * suffixes appended to a computed count.
     */
    private static final String justNowLabel = "刚刚";
    private static final String minutesAgoLabel = "分钟前";
    private static final String hoursAgoLabel = "小时前";
    private static final String oneHourAgoLabel = "1小时前";
    private static final String sixHoursAgoLabel = "6小时前";
    private static final String twelveHoursAgoLabel = "12小时前";
    public static String shortDatePattern = "MM.dd";

    static {
        ajc$preClinit();
    }

    /**
     * Every static part comes from one factory tied to this class. The exception type in each
     * signature matches the type caught where that part is used.
     */
    private static void ajc$preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("DateTimeUtils.java", DateTimeUtils.class);
        ajc$tjp_0 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.DateTimeUtils", "java.text.ParseException", "e"), 77);
        ajc$tjp_1 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.DateTimeUtils", "java.text.ParseException", "e"), 98);
        ajc$tjp_10 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.DateTimeUtils", "java.lang.Exception", "e"), 412);
        ajc$tjp_11 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.DateTimeUtils", "java.lang.Exception", "e"), 412);
        ajc$tjp_12 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.DateTimeUtils", "java.lang.Exception", "e"), 444);
        ajc$tjp_13 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.DateTimeUtils", "java.lang.Exception", "e"), 444);
        ajc$tjp_14 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.DateTimeUtils", "java.lang.Exception", "e"), 444);
        ajc$tjp_15 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.DateTimeUtils", "java.lang.Exception", "e"), 444);
        ajc$tjp_16 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.DateTimeUtils", "java.lang.Exception", "e"), 444);
        ajc$tjp_17 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.DateTimeUtils", "java.lang.Exception", "e"), 444);
        ajc$tjp_18 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.DateTimeUtils", "java.lang.Exception", "e"), 444);
        ajc$tjp_2 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.DateTimeUtils", "java.text.ParseException", "e"), 121);
        ajc$tjp_3 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.DateTimeUtils", "java.lang.Exception", "e"), 141);
        ajc$tjp_4 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.DateTimeUtils", "java.text.ParseException", "e"), 230);
        ajc$tjp_5 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.DateTimeUtils", "java.text.ParseException", "e"), 276);
        ajc$tjp_6 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.DateTimeUtils", "java.lang.Exception", "e"), 412);
        ajc$tjp_7 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.DateTimeUtils", "java.lang.Exception", "e"), 412);
        ajc$tjp_8 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.DateTimeUtils", "java.lang.Exception", "e"), 412);
        ajc$tjp_9 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.DateTimeUtils", "java.lang.Exception", "e"), 412);
    }

    /**
     * Picks a form based on the years involved. If the two ends fall in different years, both
     * print with two-digit years. If they share a year other than the current one, the start
     * prints with its year and the end without. Inside the current year, a same-day range goes to
     * formatSameDayRange, and any other range prints month and day at both ends.
     */
    public static String formatRange(long startMillis, long endMillis) {
        boolean sameYear = DateUtils.isSameYear(startMillis, endMillis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy年MM月dd日");
        if (!sameYear) {
            return String.format("%s—%s", simpleDateFormat.format(new Date(startMillis)), simpleDateFormat.format(new Date(endMillis)));
        }
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MM月dd日");
        // Both ends share a year here, so checking only the start tells whether the range lies in
        // the current year.
        if (!DateUtils.isSameYear(DateUtils.currentTimeMillis(), startMillis)) {
            return String.format("%s—%s", simpleDateFormat.format(new Date(startMillis)), simpleDateFormat2.format(new Date(endMillis)));
        }
        return DateUtils.isSameDay(startMillis, endMillis) ? formatSameDayRange(startMillis, endMillis) : String.format("%s—%s", simpleDateFormat2.format(new Date(startMillis)), simpleDateFormat2.format(new Date(endMillis)));
    }

    /**
     * Both times print as HH:mm. The date part is a today or tomorrow label when the start
     * qualifies; otherwise it is month and day for the current year, or a two-digit-year date for
     * other years. Only the start is tested, since both times are expected to fall on one day.
     */
    private static String formatSameDayRange(long startMillis, long endMillis) {
        String formatMillis = formatMillis("HH:mm", startMillis);
        String formatMillis2 = formatMillis("HH:mm", endMillis);
        if (DateUtils.isToday(startMillis)) {
            return String.format("%s %s—%s", "今天", formatMillis, formatMillis2);
        }
        if (DateUtils.isTomorrow(startMillis)) {
            return String.format("%s %s—%s", "明天", formatMillis, formatMillis2);
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        return DateUtils.isSameYear(DateUtils.currentTimeMillis(), startMillis) ? String.format("%s—%s", simpleDateFormat.format(new Date(startMillis)), formatMillis2) : String.format("%s %s—%s", formatMillis("yy年MM月dd日", startMillis), formatMillis, formatMillis2);
    }

    /**
     * Tests for the same day before formatRange does. A single-day range from another year
     * therefore also gets the time form instead of two bare dates.
     */
    public static String formatRangeSmart(long startMillis, long endMillis) {
        return DateUtils.isSameDay(startMillis, endMillis) ? formatSameDayRange(startMillis, endMillis) : formatRange(startMillis, endMillis);
    }

    /**
     * Both strings are parsed with the DD pattern, and the result is start minus end: a start one
     * day after the end gives 86400000. A parse failure yields 0, the same value as two equal
     * dates.
     */
    public static long millisBetweenStrings(String startString, String endString) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateFormater.DD.getValue());
            Date startDate = simpleDateFormat.parse(startString);
            Date endDate = simpleDateFormat.parse(endString);
            return startDate.getTime() - endDate.getTime();
        } catch (ParseException e) {
            JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_1, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
            return 0L;
        }
    }

    public static long addDays(long millis, int amount) {
        Date date = new Date(millis);
        // Calendar.getInstance uses the default time zone, so day shifts keep the wall-clock time
        // across daylight-saving changes instead of adding fixed 24-hour spans.
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        // Adding rolls into the next month and year, e.g. Jan 31 plus 1 day is Feb 1.
        instance.add(Calendar.DATE, amount);
        return instance.getTime().getTime();
    }

    public static long addMonths(long millis, int amount) {
        Date date = new Date(millis);
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        // A day missing from the target month is pinned to its last day, e.g. Jan 31 plus 1
        // month gives Feb 28 or 29.
        instance.add(Calendar.MONTH, amount);
        return instance.getTime().getTime();
    }

    public static long addYears(long millis, int amount) {
        Date date = new Date(millis);
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        // Feb 29 plus one year becomes Feb 28.
        instance.add(Calendar.YEAR, amount);
        return instance.getTime().getTime();
    }

    /**
     * Pads values below 10 to two digits, so 7 becomes 07. Values of 10 or more print unchanged.
     */
    private static String appendZero(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static String formatTime(long millis, String pattern) {
        // Zero and negative times give an empty string rather than a date near the epoch.
        if (millis > 0) {
            if (pattern == null) {
                pattern = DateFormater.DD.getValue();
            }
            return new SimpleDateFormat(pattern).format(new Date(millis));
        }
        return "";
    }

    public static long parseTime(String input, String pattern) {
        try {
            // A null pattern falls back to DD. Unparseable input yields 0, which callers cannot
            // tell apart from the epoch itself.
            if (pattern == null) {
                pattern = DateFormater.DD.getValue();
            }
            return new SimpleDateFormat(pattern).parse(input).getTime();
        } catch (ParseException e) {
            JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_4, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * Unlike parseTime, the pattern has no default, and the pattern comes first in the argument
     * list.
     */
    public static long parseTimeWithPattern(String pattern, String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        try {
            return simpleDateFormat.parse(time).getTime();
        } catch (ParseException e) {
            JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_2, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * Parses with fromPattern and prints with toPattern, each defaulting to DD when null. A parse
     * failure gives an empty string.
     */
    public static String convertDateFormat(String dateString, String fromPattern, String toPattern) {
        try {
            if (fromPattern == null) {
                fromPattern = DateFormater.DD.getValue();
            }
            if (toPattern == null) {
                toPattern = DateFormater.DD.getValue();
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fromPattern);
            return new SimpleDateFormat(toPattern).format(simpleDateFormat.parse(dateString));
        } catch (ParseException e) {
            JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_5, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
            return "";
        }
    }

    public static long daysBetweenMillis(long firstMillis, long secondMillis) {
        return daysBetweenDates(new Date(firstMillis), new Date(secondMillis));
    }

    /**
     * Calendar only round-trips each Date here. The result is second minus first, divided by one
     * day of milliseconds and truncated toward zero. So a second date 36 hours later gives 1, and
     * one 36 hours earlier gives -1.
     */
    public static long daysBetweenDates(Date firstDate, Date secondDate) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(firstDate);
        long timeInMillis = instance.getTimeInMillis();
        instance.setTime(secondDate);
        return (instance.getTimeInMillis() - timeInMillis) / 86400000;
    }

    /**
     * Whole hours from first to second, truncated toward zero: a 5400000 ms gap gives 1.
     */
    public static long hoursBetween(long firstMillis, long secondMillis) {
        return (secondMillis - firstMillis) / 3600000;
    }

    /**
     * Whole minutes with the same truncation: a 90000 ms gap gives 1.
     */
    public static long minutesBetween(long firstMillis, long secondMillis) {
        return (secondMillis - firstMillis) / 60000;
    }

    /**
     * Uses the yyyy-MM-dd form directly, which matches DateFormater.DD.
     */
    public static String today() {
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date());
        return new SimpleDateFormat("yyyy-MM-dd").format(instance.getTime());
    }

    public static String currentDateFormatted(String pattern) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date());
        return new SimpleDateFormat(pattern).format(instance.getTime());
    }

    public static String currentTimeFormatted(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * Parses and prints with the same pattern, so valid input comes back in normalized form, with
     * single-digit fields padded. Unparseable input gives an empty string.
     */
    public static String reformatDate(String targetFormat, String dateString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(targetFormat);
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_0, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
            return "";
        }
        return simpleDateFormat.format(date);
    }

    /**
     * Elapsed time is cut to whole seconds and then sorted into bands. A future time, or one 13
     * hours or more old, prints as month-day. Under an hour gives justNowLabel, under two hours
     * oneHourAgoLabel, under seven hours sixHoursAgoLabel, and under thirteen hours
     * twelveHoursAgoLabel. For example, 18000 s ago falls in the seven-hour band.
     */
    public static String relativeDateFromMillis(long millis) {
        String formatted = new SimpleDateFormat("MM-dd").format(new Date(millis));
        long currentTimeMillis = System.currentTimeMillis();
        long elapsedSeconds = (currentTimeMillis - millis) / 1000;
        if (elapsedSeconds < 0) {
            return formatted;
        }
        if (elapsedSeconds < 3600) {
            return justNowLabel;
        }
        if (elapsedSeconds < twoHoursInSeconds) {
            return oneHourAgoLabel;
        }
        if (elapsedSeconds < sevenHoursInSeconds) {
            return sixHoursAgoLabel;
        }
        if (elapsedSeconds < thirteenHoursInSeconds) {
            return twelveHoursAgoLabel;
        }
        return formatted;
    }

    /**
     * The day of month is taken in the default time zone; the locale passed here affects week
     * rules, not this field.
     */
    public static int dayOfMonth(long millis) {
        Date date = new Date(millis);
        Calendar instance = Calendar.getInstance(Locale.CHINA);
        instance.setTime(date);
        return instance.get(Calendar.DAY_OF_MONTH);
    }

    public static String formatMillis(String format, long millis) {
        Date date = new Date(millis);
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * Days from now to date: positive when date lies ahead, negative when it has passed.
     */
    public static long daysSince(Date date) {
        return daysBetweenDates(new Date(), date);
    }

    /**
     * Takes seconds instead of milliseconds, with the same bands as relativeDateFromMillis.
     */
    public static String relativeDateFromSeconds(long seconds) {
        long millis = seconds * 1000;
        String formatted = new SimpleDateFormat("MM-dd").format(new Date(millis));
        long currentTimeMillis = System.currentTimeMillis();
        long elapsedSeconds = (currentTimeMillis - millis) / 1000;
        if (elapsedSeconds < 0) {
            return formatted;
        }
        if (elapsedSeconds < 3600) {
            return justNowLabel;
        }
        if (elapsedSeconds < twoHoursInSeconds) {
            return oneHourAgoLabel;
        }
        if (elapsedSeconds < sevenHoursInSeconds) {
            return sixHoursAgoLabel;
        }
        if (elapsedSeconds < thirteenHoursInSeconds) {
            return twelveHoursAgoLabel;
        }
        return formatted;
    }

    /**
     * Both times are cut to whole seconds before subtracting. A future time, or one a day or more
     * old, prints as month-day and time. Under 60 s gives justNowLabel. Under 1800 s gives whole
     * minutes plus minutesAgoLabel, so 125 s gives 2. Under 3600 s gives a fixed thirty-minute
     * label. Otherwise the result is whole hours plus hoursAgoLabel, so 7300 s gives 2.
     */
    public static String relativeTimeLabel(long currentMillis, long timeMillis) {
        String formatted = new SimpleDateFormat("MM-dd HH:mm").format(new Date(timeMillis));
        long currentSeconds = currentMillis / 1000;
        long timeSeconds = timeMillis / 1000;
        long elapsedSeconds = currentSeconds - timeSeconds;
        if (elapsedSeconds < 0) {
            return formatted;
        }
        if (elapsedSeconds < 60) {
            return justNowLabel;
        }
        Exception exception;
        if (elapsedSeconds < 1800) {
            try {
                return (elapsedSeconds / 60) + minutesAgoLabel;
            } catch (Exception e) {
                exception = e;
                JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_9, null, null, e);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
            }
        } else if (elapsedSeconds < 3600) {
            return "30分钟前";
        } else {
            if (elapsedSeconds >= 86400) {
                return formatted;
            }
            try {
                return (elapsedSeconds / 3600) + hoursAgoLabel;
            } catch (Exception e) {
                exception = e;
            }
        }
        // Reached only when building a label threw. The exception is reported and the formatted
        // date is returned instead.
        JoinPoint joinPoint3 = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_10, null, null, exception);
        ExceptionAspectJ.aspectOf().handleException(joinPoint3);
        LoggerAspectJ.getInstance().logException(joinPoint3);
        JoinPoint joinPoint4 = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_11, null, null, exception);
        ExceptionAspectJ.aspectOf().handleException(joinPoint4);
        LoggerAspectJ.getInstance().logException(joinPoint4);
        exception.printStackTrace();
        return formatted;
    }

    /**
     * Uses the same bands as relativeTimeLabel, except under 60 s: if timeMillis is newer than
     * updateMillis, a separate just-updated label replaces justNowLabel.
     */
    public static String relativeTimeWithUpdate(long currentMillis, long updateMillis, long timeMillis) {
        String formatted = new SimpleDateFormat("MM-dd HH:mm").format(new Date(timeMillis));
        long currentSeconds = currentMillis / 1000;
        long updateSeconds = updateMillis / 1000;
        long timeSeconds = timeMillis / 1000;
        long elapsedSeconds = currentSeconds - timeSeconds;
        if (elapsedSeconds < 0) {
            return formatted;
        }
        if (elapsedSeconds < 60) {
            return timeSeconds > updateSeconds ? "刚刚更新" : justNowLabel;
        }
        Exception exception;
        if (elapsedSeconds < 1800) {
            try {
                return (elapsedSeconds / 60) + minutesAgoLabel;
            } catch (Exception e) {
                exception = e;
                JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_13, null, null, e);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                JoinPoint joinPoint2 = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_14, null, null, e);
                ExceptionAspectJ.aspectOf().handleException(joinPoint2);
                LoggerAspectJ.getInstance().logException(joinPoint2);
            }
        } else if (elapsedSeconds < 3600) {
            return "30分钟前";
        } else {
            if (elapsedSeconds >= 86400) {
                return formatted;
            }
            try {
                return (elapsedSeconds / 3600) + hoursAgoLabel;
            } catch (Exception e) {
                exception = e;
            }
        }
        // Reached only when building a label threw; the same exception is reported through four
        // join points before the formatted date is returned.
        JoinPoint joinPoint5 = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_15, null, null, exception);
        ExceptionAspectJ.aspectOf().handleException(joinPoint5);
        LoggerAspectJ.getInstance().logException(joinPoint5);
        JoinPoint joinPoint6 = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_16, null, null, exception);
        ExceptionAspectJ.aspectOf().handleException(joinPoint6);
        LoggerAspectJ.getInstance().logException(joinPoint6);
        JoinPoint joinPoint7 = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_17, null, null, exception);
        ExceptionAspectJ.aspectOf().handleException(joinPoint7);
        LoggerAspectJ.getInstance().logException(joinPoint7);
        JoinPoint joinPoint8 = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_18, null, null, exception);
        ExceptionAspectJ.aspectOf().handleException(joinPoint8);
        LoggerAspectJ.getInstance().logException(joinPoint8);
        exception.printStackTrace();
        return formatted;
    }

    /**
     * Splits the seconds into two-digit fields and drops the hour field when it is zero: 3725
     * gives 01:02:05, and 125 gives 02:05.
     */
    public static String formatDuration(int durationSeconds) {
        int hours = durationSeconds / 3600;
        int remainder = durationSeconds - (hours * 3600);
        int minutes = remainder / 60;
        String format1 = appendZero(hours);
        String format2 = appendZero(minutes);
        // The seconds field is what is left of the remainder after whole minutes are taken out.
        String format3 = appendZero((remainder - (minutes * 60)));
        if (hours == 0) {
            return format2 + ":" + format3;
        }
        return format1 + ":" + format2 + ":" + format3;
    }

    /**
     * Week numbers follow the default locale's Calendar rules for the first day of the week and
     * the first week of the year.
     */
    public static boolean isSameWeek(long firstMillis, long secondMillis) {
        Date date = null;
        Date date2 = null;
        try {
            date = new Date(firstMillis);
            date2 = new Date(secondMillis);
        } catch (Exception e) {
            JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_3, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        }
        Calendar instance = Calendar.getInstance();
        Calendar instance2 = Calendar.getInstance();
        instance.setTime(date);
        instance2.setTime(date2);
        // Within the same year, week numbers are compared directly.
        int yearDifference = instance.get(Calendar.YEAR) - instance2.get(Calendar.YEAR);
        if (yearDifference == 0) {
            if (instance.get(Calendar.WEEK_OF_YEAR) == instance2.get(Calendar.WEEK_OF_YEAR)) {
                return true;
            }
        } else if (yearDifference == 1) {
            // Across a year boundary, the earlier date must fall in December and share
            // the week number, as when Dec 30 is counted in week 1 of the next year.
            if (instance2.get(Calendar.MONTH) == Calendar.DECEMBER && instance.get(Calendar.WEEK_OF_YEAR) == instance2.get(Calendar.WEEK_OF_YEAR)) {
                return true;
            }
        } else if (yearDifference == -1 && instance.get(Calendar.MONTH) == Calendar.DECEMBER && instance.get(Calendar.WEEK_OF_YEAR) == instance2.get(Calendar.WEEK_OF_YEAR)) {
            return true;
        }
        return false;
    }

    /**
     * Patterns shared by this class. DD is the default wherever a pattern argument is null.
     */
    public enum DateFormater {
        NORMAL("yyyy-MM-dd HH:mm"),
        DD("yyyy-MM-dd"),
        SS("yyyy-MM-dd HH:mm:ss"),
        TT("yyyy/MM/dd"),
        YY("MM-dd HH:mm");

        private String value;

        DateFormater(String str) {
            this.value = str;
        }

        public String getValue() {
            return this.value;
        }
    }
}
