/*
 * Forwards log lines to a single process-wide listener; lines are dropped while no listener is
 * set, and each set replaces the previous listener.
 */
package com.iflytek.elpmobile.pocketplayer.util;

public class LogWriteUtils {

    private static LogWriteListener logWriteListener;

    public static void setLogWriteListener(LogWriteListener logWriteListener) {
        LogWriteUtils.logWriteListener = logWriteListener;
    }

    public static void writeLog(int level, String message) {
        if (logWriteListener != null) {
            logWriteListener.writeLog(level, message);
        }
    }

    public interface LogWriteListener {
        void writeLog(int level, String message);
    }
}
