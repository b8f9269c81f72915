/*
 * Debounces clicks by remembering the time and id of the last accepted click in static fields
 * shared by every caller. All overloads end in the synchronized three-argument check, and the
 * no-argument form uses id -1.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public final class ClickUtils {

    private static final long DEFAULT_INTERVAL = 500L;

    private static long sLastClickTime;

    private static int sLastClickId = -1;

    private ClickUtils() {
    }

    /**
     * 任意两次点击间隔小于 500ms 时为 true
     */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1, DEFAULT_INTERVAL);
    }

    public static boolean isFastDoubleClick(int viewId) {
        return isFastDoubleClick(viewId, DEFAULT_INTERVAL);
    }

    /**
     * 同一个 view 在 interval 毫秒内再次点击时为 true；点击另一个 view 不算重复
     */
    public static synchronized boolean isFastDoubleClick(int viewId, long interval) {
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - sLastClickTime;
        // A rejected click leaves the stored time alone, so the window runs from the last accepted
        // click: clicks at 1000, 1300 and 1600 ms give false, true, false. The very first call,
        // with stored time 0, is never a repeat.
        if (sLastClickId == viewId && sLastClickTime > 0 && elapsed >= 0 && elapsed < interval) {
            return true;
        }
        sLastClickTime = now;
        sLastClickId = viewId;
        return false;
    }

    public static boolean isFastClick(int viewId) {
        return isFastDoubleClick(viewId, DEFAULT_INTERVAL);
    }
}
