package com.iflytek.enums;

import android.media.AudioFormat;

/**
 * Sample encoding of the recorder, as the platform's value.
 */
public enum AudioEncodingEnum {
    ENCODING_PCM_16BIT(AudioFormat.ENCODING_PCM_16BIT);

    private final int value;

    AudioEncodingEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
