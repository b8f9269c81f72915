// Stand-in for Tencent SOE's AAILogger (com.tencent.cloud.soe.log): logs through android.util.Log.
package com.tencent.cloud.soe.log;

import android.util.Log;

public final class AAILogger {

    private AAILogger() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
