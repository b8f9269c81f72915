/*
 * Stores a disable flag in the default SPUtils preferences. An unset key reads as false, and
 * writes pass true so they are committed synchronously.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import com.blankj.utilcode.util.SPUtils;

public class VideoCacheServerManager {

    public static final String KEY_VIDEO_CACHE_SERVER = "KEY_VIDEO_CACHE_SERVER";


    public static boolean isDisable() {
        return SPUtils.getInstance().getBoolean(KEY_VIDEO_CACHE_SERVER);
    }

    public static void setDisable(boolean disable) {
        SPUtils.getInstance().put(KEY_VIDEO_CACHE_SERVER, disable, true);
    }
}
