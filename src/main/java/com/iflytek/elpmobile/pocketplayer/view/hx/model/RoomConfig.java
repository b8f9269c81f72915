/*
 * Serializable room settings: online and heartbeat intervals, a chat switch and a robot flag
 * string, exposed through plain getters and setters.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import java.io.Serializable;

public class RoomConfig implements Serializable {
    /**
     * The class applies no unit conversion or range check to the intervals, so zero or negative
     * values pass through unchanged.
     */
    private int onlineInterval;
    private int heartBeatInterval;
    private boolean openChat;
    private String robotFlag;

    public int getHeartBeatInterval() {
        return heartBeatInterval;
    }

    public int getOnlineInterval() {
        return onlineInterval;
    }

    public String getRobotFlag() {
        return robotFlag;
    }

    public boolean isOpenChat() {
        return openChat;
    }

    public void setHeartBeatInterval(int heartBeatInterval) {
        this.heartBeatInterval = heartBeatInterval;
    }

    public void setOnlineInterval(int onlineInterval) {
        this.onlineInterval = onlineInterval;
    }

    public void setOpenChat(boolean openChat) {
        this.openChat = openChat;
    }

    public void setRobotFlag(String robotFlag) {
        this.robotFlag = robotFlag;
    }
}
