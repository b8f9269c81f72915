package com.iflytek.elpmobile.apm.udid.util;

import android.text.TextUtils;
import android.util.Log;

public final class DebugLog {
    /**
     * Static and shared, so setDebug affects every caller in the process.
     */
    private static boolean DEBUG = false;

    public static void logInfo(String msg) {
        // Messages are not written anywhere.
    }

    /**
     * Even with DEBUG on, the stack trace is only built and not handed to Log.
     */
    public static void logException(Throwable tr) {
        if (DEBUG) {
            String msg = Log.getStackTraceString(tr);
            if (TextUtils.isEmpty(msg)) {
                return;
            }
        }
    }

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public static void logDebug(String msg) {
        // Messages are not written anywhere.
    }

    public static void logWarn(String msg) {
        // Messages are not written anywhere.
    }
}
