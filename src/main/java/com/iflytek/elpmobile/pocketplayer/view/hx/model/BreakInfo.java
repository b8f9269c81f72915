/*
 * Serializable pair of a room status and a pause length in seconds. The constructor sets both
 * together, and the setters can change each one afterward.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import java.io.Serializable;

public class BreakInfo implements Serializable {

    public BreakInfo(RoomStatus status, int pauseSecs) {
        this.status = status;
        this.pauseSecs = pauseSecs;
    }

    private RoomStatus status;

    private int pauseSecs;

    public int getPauseSecs() {
        return pauseSecs;
    }

    public RoomStatus getStatus() {
        return status;
    }

    public void setPauseSecs(int pauseSecs) {
        this.pauseSecs = pauseSecs;
    }

    public void setStatus(RoomStatus status) {
        this.status = status;
    }
}
