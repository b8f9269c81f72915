package com.iflytek.elpmobile.framework.utils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * Switches of the analytics SDK, set once at start.
 */
public class AnalyticsUtils {

    /**
     * @param logEnabled              the SDK's own log output
     * @param catchUncaughtExceptions whether the SDK reports crashes
     */
    public static void setFlags(boolean logEnabled, boolean catchUncaughtExceptions) {
        UMConfigure.setLogEnabled(logEnabled);
        MobclickAgent.setCatchUncaughtExceptions(catchUncaughtExceptions);
    }
}
