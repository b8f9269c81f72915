// Stand-in for the maker's speech SDK's internal debug log, under the short name the project's
// com.iflytek.cloud.Setting uses (com.iflytek.cloud.thirdparty.ag): a log level (nested a), a debug
// switch, and d(throwable) to log a failure.
package com.iflytek.cloud.thirdparty;

import android.util.Log;

public final class ag {

    public enum a {
        all,
        detail,
        normal,
        low,
        none
    }

    private static a sLevel = a.none;
    private static boolean sDebug;

    private ag() {
    }

    public static a g() {
        return sLevel;
    }

    public static void a(a level) {
        sLevel = level;
    }

    public static boolean f() {
        return sDebug;
    }

    public static void e(boolean debug) {
        sDebug = debug;
    }

    public static void b(String message) {
        if (sDebug) {
            Log.d("MSC", message);
        }
    }

    public static void d(Throwable t) {
        if (sDebug) {
            Log.w("MSC", t);
        }
    }
}
