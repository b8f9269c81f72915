/*
 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss.SSS" in the device's default time zone, and
 * returns the current time in milliseconds.
 */
package com.iflytek.edu.apm.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EDUDateUtil {
    private EDUDateUtil() {
    }

    public static String formatDataTime(final long changeData) {
        // A new formatter is made per call because SimpleDateFormat holds mutable state and cannot
        // be shared between threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        Date date = new Date(changeData);
        return simpleDateFormat.format(date);
    }

    public static Long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
