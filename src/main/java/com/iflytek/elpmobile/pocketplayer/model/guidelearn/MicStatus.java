/*
 * Integer codes 0 to 3 for microphone states, with one lookup by stored value and one by position.
 */
package com.iflytek.elpmobile.pocketplayer.model.guidelearn;

import java.io.Serializable;

public enum MicStatus implements Serializable {
    MIC_CLOSE(0),
    MIC_OPEN(1),
    MIC_BUSY(2),
    MIC_MUTE(3),
    ;

    //根据值获得类型
    public static MicStatus getTypeByValue(int value) {
        // Matches on the stored value and returns null when nothing matches, for example 7.
        for (MicStatus status : values()) {
            if (status.getValue() == value) {
                return status;
            }
        }
        return null;
    }

    public MicStatus getStatus(int value) {
        // Indexes by declaration order, not by stored value, and throws
        // ArrayIndexOutOfBoundsException outside 0 to 3. It matches getTypeByValue only while each
        // value equals its ordinal, and being an instance method it needs some constant to call
        // it.
        return MicStatus.values()[value];
    }

    private int value;

    MicStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
