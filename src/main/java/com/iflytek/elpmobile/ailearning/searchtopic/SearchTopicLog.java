/*
 * Sends varargs info logs under the [SEARCHTOPIC] tag to KdktSdkPluginManager's info log writer.
 */
package com.iflytek.elpmobile.ailearning.searchtopic;

import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;

public class SearchTopicLog {

    public static final String TAG = "[SEARCHTOPIC]";

    public static void log(Object... objs) {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG,objs);
    }
}
