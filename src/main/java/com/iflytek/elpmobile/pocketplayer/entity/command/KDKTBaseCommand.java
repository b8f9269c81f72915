package com.iflytek.elpmobile.pocketplayer.entity.command;

import java.io.Serializable;

/**
 * Base of the IM command payloads (KDKTCommandObject.actionData): the room the command is for.
 */
public class KDKTBaseCommand implements Serializable {

    private String roomId;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
