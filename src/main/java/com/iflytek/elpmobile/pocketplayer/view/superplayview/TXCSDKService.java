package com.iflytek.elpmobile.pocketplayer.view.superplayview;

import android.content.Context;

import com.tencent.rtmp.TXPlayerGlobalSetting;

import java.io.File;

/**
 * One-time set-up of the Tencent player: the on-disk cache the VOD players and the preloader
 * share, in the app's external files folder, at most 2048 MB.
 */
public final class TXCSDKService {

    private static volatile boolean sInitialized;

    private TXCSDKService() {
    }

    public static synchronized void init(Context context) {
        if (sInitialized) {
            return;
        }
        if (TXPlayerGlobalSetting.getCacheFolderPath() == null || TXPlayerGlobalSetting.getCacheFolderPath().isEmpty()) {
            File file = context.getExternalFilesDir(null);
            if (file != null) {
                TXPlayerGlobalSetting.setCacheFolderPath(file.getPath() + "/txcache");
            }
        }
        TXPlayerGlobalSetting.setMaxCacheSize(2048);
        sInitialized = true;
    }
}
