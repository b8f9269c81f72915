package com.iflytek.enums;

import android.media.MediaRecorder;

/**
 * Audio input source of the recorder, as the platform's value.
 */
public enum AudioSourceEnum {
    SOURCE_MIC(MediaRecorder.AudioSource.MIC);

    private final int value;

    AudioSourceEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
