/*
 * Writes info log lines under one fixed tag through the plugin manager singleton, passing the
 * objects on as given.
 */
package com.iflytek.elpmobile.ailearning.correction;

import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;

public class AiCorrectLog {
    public static final String TAG = "[AICORRECT]";

    public static void log(Object... objs) {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, objs);
    }
}
