/*
 * Turns timestamps into short Chinese relative-time labels, and falls back to a formatted date
 * when the gap is negative or too large. The two "ago" methods measure back from the device clock
 * and sort the gap into coarse hour buckets. The two date-time methods take both instants as
 * arguments and report minute or hour counts. Every method formats its fallback with a new
 * SimpleDateFormat in the default locale and time zone.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RelativeTimeFormatter {

    /**
     * Labels 2 to 4 are fixed bucket texts, not computed counts; labels 5 and 6 are suffixes
     * appended to a computed number.
     */
    private static final String TIME_LABEL_1 = "刚刚";
    private static final String TIME_LABEL_2 = "1小时前";
    private static final String TIME_LABEL_3 = "6小时前";
    private static final String TIME_LABEL_4 = "12小时前";
    private static final String TIME_LABEL_5 = "分钟前";
    private static final String TIME_LABEL_6 = "小时前";

    private static final long SECONDS_PER_MINUTE = 60;
    private static final long SECONDS_PER_HOUR = 3600;
    private static final long TWO_HOURS_IN_SECONDS = 2 * 3600;
    private static final long SEVEN_HOURS_IN_SECONDS = 7 * 3600;
    private static final long THIRTEEN_HOURS_IN_SECONDS = 13 * 3600;
    private static final long SECONDS_PER_DAY = 24 * 3600;


    public static String formatTimeAgoMillis(long timeMillis) {
        String timeStr = new SimpleDateFormat("MM-dd").format(new Date(timeMillis));
        // A time later than the device clock gives a negative gap and returns the plain MM-dd
        // date.
        long currentSeconds = (System.currentTimeMillis() - timeMillis) / 1000; // 当前时间与传入时间差（秒）
        if (currentSeconds < 0) { // 传入时间晚于本地时间
            return timeStr;
        }

        // Buckets: under 1h gives "刚刚", 1–2h "1小时前", 2–7h "6小时前", 7–13h "12小时前". For example, 3
        // hours ago shows "6小时前", and 13 hours or more keeps the MM-dd date.
        if (currentSeconds < SECONDS_PER_HOUR) { // 1小时内
            timeStr = TIME_LABEL_1;
        } else if (currentSeconds < TWO_HOURS_IN_SECONDS) {
            timeStr = TIME_LABEL_2;
        } else if (currentSeconds < SEVEN_HOURS_IN_SECONDS) {
            timeStr = TIME_LABEL_3;
        } else if (currentSeconds < THIRTEEN_HOURS_IN_SECONDS) {
            timeStr = TIME_LABEL_4;
        }

        return timeStr;
    }


    /**
     * Same buckets as formatTimeAgoMillis, but the input is in epoch seconds and is multiplied by
     * 1000 before use.
     */
    public static String formatTimeAgoSeconds(long seconds) {
        long millis = seconds * 1000;
        String timeStr = new SimpleDateFormat("MM-dd").format(new Date(millis));
        long currentSeconds = (System.currentTimeMillis() - millis) / 1000; // 当前时间与传入时间差（秒）
        if (currentSeconds < 0) { // 传入时间晚于本地时间
            return timeStr;
        }

        if (currentSeconds < SECONDS_PER_HOUR) { // 1小时内
            timeStr = TIME_LABEL_1;
        } else if (currentSeconds < TWO_HOURS_IN_SECONDS) {
            timeStr = TIME_LABEL_2;
        } else if (currentSeconds < SEVEN_HOURS_IN_SECONDS) {
            timeStr = TIME_LABEL_3;
        } else if (currentSeconds < THIRTEEN_HOURS_IN_SECONDS) {
            timeStr = TIME_LABEL_4;
        }

        return timeStr;
    }


    public static String formatDateTimeRelative(long refMillis, long nowMillis) {
        String timeStr = new SimpleDateFormat("MM-dd HH:mm").format(new Date(nowMillis));
        // The gap is refMillis minus nowMillis, each truncated to whole seconds. A negative gap
        // returns the formatted nowMillis.
        long currentSeconds = refMillis / 1000 - nowMillis / 1000; // 两个时间的差（秒）
        if (currentSeconds < 0) {
            return timeStr;
        }

        try {
            if (currentSeconds < SECONDS_PER_MINUTE) { // 1分钟内
                timeStr = TIME_LABEL_1;
            } else if (currentSeconds < SECONDS_PER_MINUTE * 30) { // 30分钟内
                // Integer division rounds down, so a gap of 754 s shows "12分钟前".
                timeStr = currentSeconds / SECONDS_PER_MINUTE + TIME_LABEL_5;
            } else if (currentSeconds < SECONDS_PER_HOUR) { // 1小时内
                // Any gap from 30 to 59 minutes shows the fixed text "30分钟前".
                timeStr = "30" + TIME_LABEL_5;
            } else if (currentSeconds < SECONDS_PER_DAY) { // 1天内
                // A gap of 7300 s shows "2小时前"; a day or more keeps the formatted date.
                timeStr = currentSeconds / SECONDS_PER_HOUR + TIME_LABEL_6;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timeStr;
    }

    public static String formatDateTimeWithUpdate(long plantime, long updatetime, long refMillis) {
        String timeStr = new SimpleDateFormat("MM-dd HH:mm").format(new Date(refMillis));
        long plantseconds = plantime / 1000;
        long updateseconds = updatetime / 1000;
        long refseconds = refMillis / 1000;
        // Uses the same buckets as formatDateTimeRelative, but the gap is plantime minus
        // refMillis, and the fallback formats refMillis.
        long currentSeconds = plantseconds - refseconds; // 两个时间的差（秒）
        if (currentSeconds < 0) {
            return timeStr;
        }

        try {
            if (currentSeconds < SECONDS_PER_MINUTE) { // 1分钟内
                // Within the first minute, "刚刚更新" is shown when refMillis is later than updatetime
                // in whole seconds; otherwise the plain "刚刚" label is used.
                if (refseconds > updateseconds) {
                    timeStr = "刚刚更新";
                } else {
                    timeStr = TIME_LABEL_1;
                }
            } else if (currentSeconds < SECONDS_PER_MINUTE * 30) { // 30分钟内
                timeStr = currentSeconds / SECONDS_PER_MINUTE + TIME_LABEL_5;
            } else if (currentSeconds < SECONDS_PER_HOUR) { // 1小时内
                timeStr = "30" + TIME_LABEL_5;
            } else if (currentSeconds < SECONDS_PER_DAY) { // 1天内
                timeStr = currentSeconds / SECONDS_PER_HOUR + TIME_LABEL_6;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timeStr;
    }

}
