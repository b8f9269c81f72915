/*
 * Remembers the last process error state passed in so repeated reports can be spotted by comparing
 * short and long messages; the shared static field makes results depend on call order.
 */
package com.iflytek.edu.apm.crash.commen.kcrash;

import android.app.ActivityManager;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.utils.EDULog;

public class ErrorStateInfoCache {

    private static final String TAG = "ErrorStateInfoCache";

    private static ActivityManager.ProcessErrorStateInfo lastErrorStateInfo;

    public static boolean isRepeat(ActivityManager.ProcessErrorStateInfo errorStateInfo) {
        // two null infos in a row count as a repeat
        boolean res = true;

        // Example: a null previous and a non-null current gives false; equal shortMsg and longMsg
        // give true.
        if (errorStateInfo != null || lastErrorStateInfo != null) {
            if (lastErrorStateInfo == null || errorStateInfo == null
                    || !TextUtils.equals(errorStateInfo.shortMsg, lastErrorStateInfo.shortMsg)
                    || !TextUtils.equals(errorStateInfo.longMsg, lastErrorStateInfo.longMsg)) {
                res = false;
            }
        }

        // Stored even when null, so the next call compares against this one.
        lastErrorStateInfo = errorStateInfo;

        EDULog.d(TAG, "isRepeat | res " + res);
        return res;
    }

}
