/*
 * Reads and sets stream volume through the AudioManager of the application returned by
 * Utils.getApp(), fetched again on each call. type is an AudioManager stream constant such as
 * STREAM_MUSIC. Nothing is cached, so every value reflects the current system state.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.blankj.utilcode.util.Utils;

public class VolumeUtils {
    public static int getMaxVolume(int type) {
        int result = 0;
        AudioManager amAudioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
        result = amAudioManager.getStreamMaxVolume(type);
        return result;
    }

    public static int getMinVolume(int type) {
        int result = 0;
        AudioManager amAudioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
        // getStreamMinVolume exists only from API 28 (P); on older versions the minimum is
        // reported as 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            result = amAudioManager.getStreamMinVolume(type);
        }
        return result;
    }

    public static int getVolume(int type) {
        int result = 0;
        AudioManager amAudioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
        result = amAudioManager.getStreamVolume(type);

        return result;
    }

    public static void setVolume(int type, int value, int flag) {
        AudioManager amAudioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
        try {
            // setStreamVolume can throw SecurityException, for example when the change would
            // switch Do Not Disturb without notification policy access. The exception is dropped
            // and the volume stays as it was.
            amAudioManager.setStreamVolume(type, value, flag);
        } catch (SecurityException e) {
        }
    }
}
