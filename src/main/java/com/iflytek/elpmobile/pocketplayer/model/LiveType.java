/*
 * Enumerates two live kinds, each with a numeric code and a Chinese display label, and looks a
 * kind up by its code.
 */
package com.iflytek.elpmobile.pocketplayer.model;

public enum LiveType {
    LIVE(3, "直播"),
    FAKE_LIVE(4, "伪直播");
    private final int value;
    private final String description;


    LiveType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * Scans the values in order; fromValue(3) gives LIVE, but a code with no match, such as 5,
     * gives null.
     */
    public static LiveType fromValue(int value) {
        for (LiveType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    public String getDescription() {
        return description;
    }

    public int getValue() {
        return value;
    }
}
