/*
 * Static shortcuts that pass plain, error and info log calls, with their varargs, to the
 * KdktSdkPluginManager singleton. A tag goes only to the error and info variants.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;

public class KDKTLogUtils {

    public static void write(Object... params) {
        KdktSdkPluginManager.getInstance().writeLog(params);
    }

    public static void e(String tag,Object... params){
        KdktSdkPluginManager.getInstance().writeErrorLog(tag,params);
    }

    public static void i(String tag,Object... params){
        KdktSdkPluginManager.getInstance().writeInfoLog(tag,params);
    }
}
