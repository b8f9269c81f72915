package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;

/**
 * The live room of a guide-learning lesson: its id and status (0 means the room does not exist yet).
 */
public class RoomInfo implements Serializable {

    private int roomId;
    private int status;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
