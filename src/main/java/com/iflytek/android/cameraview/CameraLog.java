/*
 * Routes camera log messages to a single optional static LogWriter2, and drops every message until
 * setLogWriter supplies one.
 */
package com.iflytek.android.cameraview;

public class CameraLog {
    private final static String TAG = "[CameraView]";

    private static LogWriter2 logWriter;

    /**
     * Replaces any earlier writer; passing null turns logging off again.
     */
    public static void setLogWriter(LogWriter2 logWriter2) {
        logWriter = logWriter2;
    }

    public static void log(String msg) {
        write(TAG, msg);
    }

    public static void write(String tag, String msg) {
        if (logWriter != null) {
            logWriter.onWriteCameraLog(tag, msg);
        }
    }

    public interface LogWriter2 {
        void onWriteCameraLog(String tag, Object... args);
    }
}
