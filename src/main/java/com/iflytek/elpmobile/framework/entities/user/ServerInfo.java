package com.iflytek.elpmobile.framework.entities.user;

import java.io.Serializable;

/**
 * The server's clock at login; the login code keeps the difference to the device clock.
 */
public class ServerInfo implements Serializable {
    private long curServerTime;

    public long getCurServerTime() {
        return curServerTime;
    }

    public void setCurServerTime(long curServerTime) {
        this.curServerTime = curServerTime;
    }
}
