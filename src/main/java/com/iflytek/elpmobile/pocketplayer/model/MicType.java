/*
 * Maps the live media kinds to the strings "Video" and "Audio".
 */
package com.iflytek.elpmobile.pocketplayer.model;

import android.text.TextUtils;

/**
 * 直播视频类型
 */

public enum MicType {
    VIDEO("Video"),
    AUDIO("Audio");

    public String type;
    MicType(String type) {
        this.type = type;
    }

    public static MicType getTypeByValue (String value) {
        // Matching is exact and case-sensitive, so "video", null or any unknown string falls back
        // to AUDIO.
        MicType result = AUDIO;
        for (MicType micType : MicType.values()) {
            if (TextUtils.equals(micType.type, value)) {
                result = micType;
                break;
            }
        }

        return result;
    }
}
