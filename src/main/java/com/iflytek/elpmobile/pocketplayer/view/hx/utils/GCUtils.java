/*
 * Requests a JVM garbage collection only when the app's channel check reports the HX board,
 * printing and swallowing any exception thrown along the way.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.utils;

import com.iflytek.elpmobile.pocketplayer.util.AppInfo;

public class GCUtils {


    /**
     *  仅在华息板上主动触发垃圾回收
     */
    public static void gc(){
        try {
            if (isHxPad()){
                System.gc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否为华息板
     */
    private static boolean isHxPad() {
        return AppInfo.isHXChannel();
    }



}
