/*
 * Room kinds keyed by the codes 0 to 2.
 */
package com.iflytek.elpmobile.pocketplayer.model;

/**
 * 房间类型
 */

public enum RoomType {
    NORMAL(0),
    AIPRACTISE(1),
    AILEARNING(2);

    public int type;

    RoomType(int type) {
        this.type = type;
    }

    public static RoomType getTypeByValue(int value) {
        // Codes outside 0 to 2 fall back to NORMAL, so the result is never null.
        RoomType roomType = NORMAL;
        for (RoomType t: RoomType.values()) {
            if (t.type == value) {
                roomType = t;
                break;
            }
        }

        return roomType;
    }
}
