/*
 * Converts timestamps into short Chinese labels such as "刚刚" or "N小时前". For future times and for
 * times beyond the last threshold, it falls back to a formatted date string. formatRelativeDate
 * and formatRelativeDateFromSeconds compare against the current clock using coarse hour bands.
 * formatRelativeDateTime and formatUpdateRelativeTime take the reference time from the caller and
 * use finer minute and hour bands, and the latter also marks items newer than a last-update time.
 * Each method formats the fallback string before branching, so any branch can return it, and the
 * static initializer prepares the join-point parts that the catch blocks pass to the exception and
 * logger aspects.
 */
package com.iflytek.elpmobile.study.utils;

import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class ThreadTimerUtils {

    /**
     * Returned for any difference under the first threshold: under an hour in the coarse methods,
     * under a minute in the fine ones.
     */
    private static final String justNowText = "刚刚";
    private static final String oneHourAgoText = "1小时前";
    private static final String sixHoursAgoText = "6小时前";
    private static final String twelveHoursAgoText = "12小时前";
    /**
     * Suffix appended to a whole-minute count in the two fine-grained methods, e.g. 5 minutes
     * gives "5分钟前".
     */
    private static final String thirtyMinutesAgoText = "分钟前";
    /**
     * Suffix appended to a whole-hour count, e.g. 7300 seconds gives 2 and so "2小时前".
     */
    private static final String hoursAgoSuffix = "小时前";

    /**
     * All thresholds are in seconds; every method turns its millisecond inputs into seconds before
     * comparing.
     */
    private static final long secondsPerMinute = 60;
    private static final long secondsPerHour = 3600;
    /**
     * Upper bounds of the coarse bands: [1h, 2h) shows "1小时前", [2h, 7h) shows "6小时前" and [7h, 13h)
     * shows "12小时前".
     */
    private static final long twoHoursSeconds = 7200;
    private static final long sevenHoursSeconds = 25200;
    private static final long thirteenHoursSeconds = 46800;
    private static final long secondsPerDay = 86400;

    /**
     * date is epoch milliseconds. Each call builds its own SimpleDateFormat, in the default time
     * zone, so no formatter instance is shared between threads. For example, 5,000 seconds ago
     * falls in [3600, 7200) and returns "1小时前", 20,000 seconds ago returns "6小时前", and 13 hours or
     * more ago, or any future time, returns the "MM-dd" date.
     */
    public static String formatRelativeDate(long date) {
        java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("MM-dd");
        java.util.Date nowDate = new java.util.Date();
        String str = dateFormat.format(new java.util.Date(date));
        // Integer division truncates toward zero, so a date up to 999 ms in the future still gives
        // 0 and counts as "刚刚".
        long diff = (nowDate.getTime() - date) / 1000;
        if (diff < 0) {
            return str;
        } else if (diff < secondsPerHour) {
            return justNowText;
        } else if (diff < twoHoursSeconds) {
            return oneHourAgoText;
        } else if (diff < sevenHoursSeconds) {
            return sixHoursAgoText;
        } else if (diff < thirteenHoursSeconds) {
            return twelveHoursAgoText;
        } else {
            return str;
        }
    }

    // date is given in seconds
    public static String formatRelativeDateFromSeconds(long date) {
        // Scaled to milliseconds before both the Date and the difference use it; beyond that, the
        // bands match formatRelativeDate.
        long time = date * 1000L;
        java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("MM-dd");
        java.util.Date nowDate = new java.util.Date();
        String str = dateFormat.format(new java.util.Date(time));

        long diff = (nowDate.getTime() - time) / 1000;
        if (diff < 0) {
            return str;
        } else if (diff < secondsPerHour) {
            return justNowText;
        } else if (diff < twoHoursSeconds) {
            return oneHourAgoText;
        } else if (diff < sevenHoursSeconds) {
            return sixHoursAgoText;
        } else if (diff < thirteenHoursSeconds) {
            return twelveHoursAgoText;
        } else {
            return str;
        }
    }

    /**
     * now and date are epoch milliseconds supplied by the caller, so the result does not depend on
     * the device clock. Under 60 s gives "刚刚", under 1800 s gives whole minutes, under 3600 s
     * gives the fixed "30分钟前", under a day gives whole hours, and anything older gives "MM-dd
     * HH:mm".
     */
    public static String formatRelativeDateTime(long now, long date) {
        java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("MM-dd HH:mm");
        java.util.Date nowDate = new java.util.Date(now);
        java.util.Date targetDate = new java.util.Date(date);

        String str = dateFormat.format(targetDate);
        // Each side is truncated to seconds before subtracting, so now=125,999 and date=1,000 give
        // 125 - 1 = 124 seconds and "2分钟前".
        long diff = nowDate.getTime() / 1000 - date / 1000;
        if (diff < 0) {
            return str;
        } else if (diff < secondsPerMinute) {
            return justNowText;
        } else if (diff < 1800) {
            // less than half an hour: show minutes
            try {
                // Minutes are floored: 1799 seconds gives 29, so this branch shows at most "29分钟前"
                // before the fixed 30-minute text takes over.
                return (diff / secondsPerMinute) + thirtyMinutesAgoText;
            } catch (Exception ex) {
                // On failure, the exception goes to ExceptionAspectJ.handleException and
                // LoggerAspectJ.logException once for each prepared static part, its stack trace
                // is printed, and the date string is returned instead.
                JoinPoint joinPoint = Factory.makeJP(formatDateTimeHandler1, null, null, ex);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                joinPoint = Factory.makeJP(formatDateTimeHandler2, null, null, ex);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                joinPoint = Factory.makeJP(formatDateTimeHandler3, null, null, ex);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                joinPoint = Factory.makeJP(formatDateTimeHandler4, null, null, ex);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                joinPoint = Factory.makeJP(formatDateTimeHandler5, null, null, ex);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                joinPoint = Factory.makeJP(formatDateTimeHandler6, null, null, ex);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                ex.printStackTrace();
                return str;
            }
        } else if (diff < secondsPerHour) {
            return "30分钟前";
        } else if (diff < secondsPerDay) {
            try {
                // Hours are floored and range from 1 to 23 here, since diff lies in [3600, 86400).
                return (diff / secondsPerHour) + hoursAgoSuffix;
            } catch (Exception ex) {
                // Same reporting as the minute branch, starting from the second static part.
                JoinPoint joinPoint = Factory.makeJP(formatDateTimeHandler2, null, null, ex);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                joinPoint = Factory.makeJP(formatDateTimeHandler3, null, null, ex);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                joinPoint = Factory.makeJP(formatDateTimeHandler4, null, null, ex);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                joinPoint = Factory.makeJP(formatDateTimeHandler5, null, null, ex);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                joinPoint = Factory.makeJP(formatDateTimeHandler6, null, null, ex);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                ex.printStackTrace();
                return str;
            }
        } else {
            return str;
        }
    }

    /**
     * Static parts describing the Exception catch clauses; the static initializer below sets them
     * all at class initialization, before any method here can read them.
     */
    private static JoinPoint.StaticPart formatDateTimeHandler1;

    private static JoinPoint.StaticPart formatDateTimeHandler2;

    private static JoinPoint.StaticPart formatDateTimeHandler3;

    private static JoinPoint.StaticPart formatDateTimeHandler4;

    private static JoinPoint.StaticPart formatDateTimeHandler5;

    private static JoinPoint.StaticPart formatDateTimeHandler6;

    private static JoinPoint.StaticPart relativeTimeHandler1;

    private static JoinPoint.StaticPart relativeTimeHandler2;

    private static JoinPoint.StaticPart relativeTimeHandler3;

    private static JoinPoint.StaticPart relativeTimeHandler4;

    private static JoinPoint.StaticPart relativeTimeHandler5;

    private static JoinPoint.StaticPart relativeTimeHandler6;

    private static JoinPoint.StaticPart relativeTimeHandler7;

    // Join point static parts used when reporting exceptions
    static {
        // One Factory tied to this class builds every static part; the order of the assignments
        // below does not affect how they are used.
        Factory Factory = new Factory("ThreadTimerUtils.java", ThreadTimerUtils.class);
        formatDateTimeHandler1 = Factory.makeSJP("exception-handler", Factory.makeCatchClauseSig("com.iflytek.elpmobile.study.utils.ThreadTimerUtils", "java.lang.Exception", "e"), 78);
        formatDateTimeHandler2 = Factory.makeSJP("exception-handler", Factory.makeCatchClauseSig("com.iflytek.elpmobile.study.utils.ThreadTimerUtils", "java.lang.Exception", "e"), 78);
        relativeTimeHandler5 = Factory.makeSJP("exception-handler", Factory.makeCatchClauseSig("com.iflytek.elpmobile.study.utils.ThreadTimerUtils", "java.lang.Exception", "e"), 110);
        relativeTimeHandler6 = Factory.makeSJP("exception-handler", Factory.makeCatchClauseSig("com.iflytek.elpmobile.study.utils.ThreadTimerUtils", "java.lang.Exception", "e"), 110);
        relativeTimeHandler7 = Factory.makeSJP("exception-handler", Factory.makeCatchClauseSig("com.iflytek.elpmobile.study.utils.ThreadTimerUtils", "java.lang.Exception", "e"), 110);
        formatDateTimeHandler3 = Factory.makeSJP("exception-handler", Factory.makeCatchClauseSig("com.iflytek.elpmobile.study.utils.ThreadTimerUtils", "java.lang.Exception", "e"), 78);
        formatDateTimeHandler4 = Factory.makeSJP("exception-handler", Factory.makeCatchClauseSig("com.iflytek.elpmobile.study.utils.ThreadTimerUtils", "java.lang.Exception", "e"), 78);
        formatDateTimeHandler5 = Factory.makeSJP("exception-handler", Factory.makeCatchClauseSig("com.iflytek.elpmobile.study.utils.ThreadTimerUtils", "java.lang.Exception", "e"), 78);
        formatDateTimeHandler6 = Factory.makeSJP("exception-handler", Factory.makeCatchClauseSig("com.iflytek.elpmobile.study.utils.ThreadTimerUtils", "java.lang.Exception", "e"), 78);
        relativeTimeHandler1 = Factory.makeSJP("exception-handler", Factory.makeCatchClauseSig("com.iflytek.elpmobile.study.utils.ThreadTimerUtils", "java.lang.Exception", "e"), 110);
        relativeTimeHandler2 = Factory.makeSJP("exception-handler", Factory.makeCatchClauseSig("com.iflytek.elpmobile.study.utils.ThreadTimerUtils", "java.lang.Exception", "e"), 110);
        relativeTimeHandler3 = Factory.makeSJP("exception-handler", Factory.makeCatchClauseSig("com.iflytek.elpmobile.study.utils.ThreadTimerUtils", "java.lang.Exception", "e"), 110);
        relativeTimeHandler4 = Factory.makeSJP("exception-handler", Factory.makeCatchClauseSig("com.iflytek.elpmobile.study.utils.ThreadTimerUtils", "java.lang.Exception", "e"), 110);
    }

    /**
     * Works like formatRelativeDateTime, but lastUpdate (epoch ms) splits the under-a-minute case:
     * an item dated after the last update gets "刚刚更新", otherwise "刚刚". For example, now=100,000,
     * lastUpdate=90,000 and date=95,000 give a diff of 5 s, and 95 > 90, so the result is "刚刚更新".
     */
    public static String formatUpdateRelativeTime(long now, long lastUpdate, long date) {
        java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("MM-dd HH:mm");
        java.util.Date targetDate = new java.util.Date(date);
        // Formatted before the three values are divided below; afterwards date would hold seconds
        // and would format the wrong instant.
        String str = dateFormat.format(targetDate);
        now /= 1000;
        lastUpdate /= 1000;
        date /= 1000;
        long diff = now - date;
        if (diff < 0) {
            return str;
        } else if (diff < secondsPerMinute) {
            // The comparison is in whole seconds, so a date in the same second as lastUpdate
            // counts as not newer.
            if (date > lastUpdate) {
                return "刚刚更新";
            } else {
                return justNowText;
            }
        } else if (diff < 1800) {
            // less than half an hour: show minutes
            try {
                return (diff / secondsPerMinute) + thirtyMinutesAgoText;
            } catch (Exception ex) {
                // Each listed static part is passed to both aspects in turn, then the stack trace
                // is printed and the date string returned.
                JoinPoint joinPoint = Factory.makeJP(relativeTimeHandler3, null, null, ex);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                joinPoint = Factory.makeJP(relativeTimeHandler4, null, null, ex);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                joinPoint = Factory.makeJP(relativeTimeHandler5, null, null, ex);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                joinPoint = Factory.makeJP(relativeTimeHandler6, null, null, ex);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                joinPoint = Factory.makeJP(relativeTimeHandler7, null, null, ex);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                ex.printStackTrace();
                return str;
            }
        } else if (diff < secondsPerHour) {
            return "30分钟前";
        } else if (diff < secondsPerDay) {
            try {
                // The hour count floors as in formatRelativeDateTime, e.g. 86,399 seconds gives
                // "23小时前".
                return (diff / secondsPerHour) + hoursAgoSuffix;
            } catch (Exception ex) {
                JoinPoint joinPoint = Factory.makeJP(relativeTimeHandler4, null, null, ex);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                joinPoint = Factory.makeJP(relativeTimeHandler5, null, null, ex);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                joinPoint = Factory.makeJP(relativeTimeHandler6, null, null, ex);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                joinPoint = Factory.makeJP(relativeTimeHandler7, null, null, ex);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                ex.printStackTrace();
                return str;
            }
        } else {
            return str;
        }
    }
}
