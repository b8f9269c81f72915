/*
 * Time-window checks plus thin wrappers around EDULogSPUtils, all synchronized on the class.
 * isOverFrequencyV2 compares a timestamp supplied by the caller with the current time, in memory
 * only. isCurrentTime keeps the last accepted time for each source in shared preferences.
 */
package com.iflytek.edu.log.deviceinfo.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogSPUtils;

public class EDULogCheckSPUtils {

    private static final String TAG = "EDULogCheckSPUtils";

    public static synchronized boolean isOverFrequencyV2(long lastTime) {
        return isOverFrequencyV2(lastTime, 3000L);
    }

    public static synchronized boolean isOverFrequencyV2(long lastTime, long expire) {
        return isOverFrequencyV2(lastTime, expire, null);
    }

    public static synchronized boolean isOverFrequencyV2(long lastTime, long expire, String apiName) {
        // True when lastTime falls within the window on either side of now, and a non-positive
        // expire falls back to 3000 ms. Example: now 10000, lastTime 8000, expire 0 gives |2000| <
        // 3000, so true.
        return Math.abs(getTime() - lastTime) < ((expire <= 0) ? 3000L : expire);
    }

    /**
     * Returns true when the same source was accepted less than 3 seconds ago. Otherwise it stores
     * now and returns false. An empty source returns false and stores nothing. Example: stored
     * 5000, now 7000 gives true; now 8000 stores 8000 and gives false.
     */
    public static synchronized boolean isCurrentTime(Context context, String source) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        boolean result;
        String Key = "CURRENT_TIME_DEV_" + source;
        long lastTime = 0L;
        try {
            Object object = getSP(context, Key, 0L);
            if (object != null) {
                // The cast expects a stored Long. Any other type throws, the exception is caught,
                // and lastTime stays 0, so the call counts as outside the window.
                lastTime = (Long) object;
            } else {
                lastTime = 0L;
            }
        } catch (Throwable e) {
            EDULog.printStackTrace(e);
        }
        long timeMillis = System.currentTimeMillis();
        if (Math.abs(timeMillis - lastTime) >= 3000L) {
            setSP(context, Key, timeMillis);
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    public static synchronized Object getSP(Context context, String key) {
        // This two-argument form defaults to an empty string, unlike the Long default used by
        // isCurrentTime.
        return EDULogSPUtils.getSp(context, key, "");
    }

    public static synchronized void setSP(Context context, String key, Object value) {
        EDULogSPUtils.setSP(context, key, value);
    }

    public static synchronized Object getSP(Context context, String key, Object defaultValue) {
        return EDULogSPUtils.getSp(context, key, defaultValue);
    }

    public static synchronized long getTime() {
        return System.currentTimeMillis();
    }
}
