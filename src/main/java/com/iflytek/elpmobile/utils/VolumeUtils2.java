/*
 * Changes the media stream volume (STREAM_MUSIC) one step down or up, or straight to its maximum,
 * each time with the system volume panel shown. Each public method is a single call. Errors and a
 * missing audio service end the call with no effect and no report.
 */
package com.iflytek.elpmobile.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * 音量控制工具类
 * 提供音量增加、降低和最大值设置功能
 */
public class VolumeUtils2 {
    private static final String TAG = "VolumeUtils";


    /**
     * 调节音量
     * @param context Context对象
     * @param direction 调节方向，1为增加，-1为降低
     */
    private static void adjustVolume(Context context, int direction) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // getSystemService can return null, in which case the call does nothing.
            if (audioManager != null) {
                // direction goes straight to adjustStreamVolume, so the public methods pass
                // AudioManager.ADJUST_LOWER or ADJUST_RAISE and the system chooses the step size.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        direction,
                        AudioManager.FLAG_SHOW_UI);
                String message = "音量已调整，方向: " + directionName(direction);
            }
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 降低音量
     * @param context Context对象
     */
    public static void decreaseVolume(Context context) {
        adjustVolume(context, AudioManager.ADJUST_LOWER);
    }

    /**
     * 增加音量
     * @param context Context对象
     */
    public static void increaseVolume(Context context) {
        adjustVolume(context, AudioManager.ADJUST_RAISE);
    }

    /**
     * 设置音量为最大值
     * @param context Context对象
     */
    public static void setMaxVolume(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // The maximum is the stream's own top index, which differs between devices, so it
                // is read here instead of being fixed.
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        maxVolume,
                        AudioManager.FLAG_SHOW_UI);
                String message = "音量已设置为最大值: " + maxVolume;
            }
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 获取方向名称描述
     * @param direction 调节方向
     * @return 方向名称描述
     */
    private static String directionName(int direction) {
        // Maps only the lower and raise constants to labels; any other value, such as ADJUST_SAME,
        // gets the unknown label.
        switch (direction) {
            case AudioManager.ADJUST_LOWER:
                return "降低";
            case AudioManager.ADJUST_RAISE:
                return "提高";
            default:
                return "未知";
        }
    }
}
