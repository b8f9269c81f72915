// Stand-in for LiteAV's TXCLog (com.tencent.liteav.basic.log): logs through android.util.Log.
package com.tencent.liteav.basic.log;

import android.util.Log;

public final class TXCLog {

    private TXCLog() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
