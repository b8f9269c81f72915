/*
 * Static logging front end for the trace code: debug and info print through Utils while level is
 * at or below 2 and 3 respectively, and otherwise reach writeRemote only when enabled is true.
 */
package com.iflytek.elpmobile.network.stetho;

import com.iflytek.elpmobile.network.http.Utils;

public final class NetworkLogger {
    public static int level = 1;
    public static boolean enabled = false;

    // 调用日志方法的源文件名
    private static String callerFileName() {
        // Frame 0 is this method and frame 1 is info, so frame 2 is the code that called info,
        // whose file name becomes the tag.
        return new Exception().getStackTrace()[2].getFileName();
    }

    private static boolean isNull(final String msg) {
        return msg == null;
    }

    private static void writeRemote(final String level, final String tag, final String msg) {
    }

    public static void debug(final String tag, final String msg) {
        if (isNull(msg)) {
            return;
        } else if (level <= 2) {
            Utils.d(tag, msg);
        } else if (enabled) {
            writeRemote("D", tag, msg);
        }
    }

    public static void info(final String msg) {
        if (isNull(msg)) {
            return;
        } else if (level <= 3) {
            Utils.i(callerFileName(), msg);
        } else if (enabled) {
            writeRemote("I", callerFileName(), msg);
        }
    }

}
