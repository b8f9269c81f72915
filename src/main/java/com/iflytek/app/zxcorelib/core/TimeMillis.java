package com.iflytek.app.zxcorelib.core;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Millisecond durations as ints. MILLIS_DAY is 86,400,000, so 24 days fits in an int but 25 days
 * (2,160,000,000) overflows.
 */
public class TimeMillis {
    /**
     * A constant indicating 1 millisecond.
     */
    public static final int MILLIS_1 = 1;

    /**
     * A constant indicating 1 second.
     */
    public static final int MILLIS_SECOND = 1000;

    /**
     * A constant indicating 1 minute.
     */
    public static final int MILLIS_MINUTE = 60000;

    /**
     * A constant indicating 1 hour.
     */
    public static final int MILLIS_HOUR = 3600000;

    /**
     * A constant indicating 1 day.
     */
    public static final int MILLIS_DAY = 86400000;

    @IntDef({MILLIS_1, MILLIS_SECOND, MILLIS_MINUTE, MILLIS_HOUR, MILLIS_DAY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TimeFlag {
    }
}
