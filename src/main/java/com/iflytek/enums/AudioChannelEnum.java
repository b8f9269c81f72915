package com.iflytek.enums;

import android.media.AudioFormat;

/**
 * Input channel mask of the recorder, as the platform's value.
 */
public enum AudioChannelEnum {
    CHANNEL_IN_MONO(AudioFormat.CHANNEL_IN_MONO);

    private final int value;

    AudioChannelEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
