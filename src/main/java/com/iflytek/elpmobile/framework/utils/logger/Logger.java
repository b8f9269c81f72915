/*
 * Static front over android.util.Log. Every logging method either calls Log.i, Log.d, Log.w or
 * Log.e behind the enabled() check, or forwards to a method that does, so one init call switches
 * the whole app's output. The aliases (logError, logMessage and the short names) add no behavior;
 * they only pick the level and the tag. Each message goes through String.valueOf, so a null
 * message is printed as the text null instead of being passed to Log.
 */
package com.iflytek.elpmobile.framework.utils.logger;

import android.util.Log;

/**
 * The app's log front: writes to Logcat until init turns it off with LogType.LOG_NULL.
 */
public class Logger {

    private static final String DEFAULT_TAG = "Logger";

    public enum LogType {
        /** Nothing is logged. */
        LOG_NULL
    }

    /**
     * Null until init runs, and null is not LOG_NULL, so logging is already on before init is
     * called.
     */
    private static LogType sLogType;

    /**
     * May be called again; the latest type wins, and any value but LOG_NULL turns logging back on.
     */
    public static void init(String logPath, LogType logType) {
        sLogType = logType;
    }

    private static boolean enabled() {
        return sLogType != LogType.LOG_NULL;
    }

    public static void log(String tag, String msg) {
        // Info level, the same as info; logMessage lands here.
        if (enabled()) Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        debug(DEFAULT_TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled()) Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        if (enabled()) Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        if (enabled()) Log.w(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error(DEFAULT_TAG, msg);
    }

    public static void error(String tag, String msg) {
        if (enabled()) Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (enabled()) Log.e(tag, String.valueOf(msg), tr);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void logMessage(String tag, String msg) {
        log(tag, msg);
    }

    public static void b(String msg) {
        debug(DEFAULT_TAG, msg);
    }

    public static void c(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (enabled()) Log.d(tag, String.valueOf(msg), tr);
    }

    public static void D(String tag, String msg) {
        debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void E(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void g(String tag, String msg) {
        debug(tag, msg);
    }

    public static void o(String tag, String msg) {
        debug(tag, msg);
    }
}
