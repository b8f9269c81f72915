package com.iflytek.xrtcsdk.basic.util;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IXUtil {

    private static final long FAST_CLICK_MS = 500;
    private static long lastClickTime;

    /** true when called again within 500 ms of the last call that was let through. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** "yyyy-MM-dd HH:mm:ss.SSS" in the device's time zone. */
    public static String getTimeFormat1(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timeMillis));
    }
}
