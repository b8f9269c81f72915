/*
 * Mic states keyed by codes 703 to 705.
 */
package com.iflytek.elpmobile.pocketplayer.model;

/**
 * 连麦状态
 */

public enum RoomMicStatus {

    BAN(703),
    ORTHER(704),
    OPEN(705);

    public int type;

    RoomMicStatus(int type) {
        this.type = type;
    }

    public static RoomMicStatus getTypeByValue (int value) {
        // Any code outside 703 to 705 falls back to BAN.
        RoomMicStatus result = BAN;
        for (RoomMicStatus status : RoomMicStatus.values()) {
            if (status.type == value) {
                result = status;
                break;
            }
        }

        return result;
    }
}
