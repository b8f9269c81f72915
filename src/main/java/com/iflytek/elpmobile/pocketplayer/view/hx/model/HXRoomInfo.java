/*
 * Serializable snapshot of a room: class info, room config, room info, streak count, recovery info
 * and the ids of events already attended. Each object getter creates and stores an empty instance
 * when its field is null, so callers never get null, and edits to the returned object persist in
 * this snapshot.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HXRoomInfo implements Serializable {
    private ClassInfo classInfo;

    private RoomConfig roomConfig;

    private RoomInfo roomInfo;

    private int continuousRightNum;

    private RecoverInfo recoverInfo;
    /**
     * 伪直播中已参与过的事件id
     */
    private List<String> attendEventIdList;

    @NonNull
    public ClassInfo getClassInfo() {
        if (classInfo == null) {
            classInfo = new ClassInfo();
        }

        return classInfo;
    }

    public int getContinuousRightNum() {
        return continuousRightNum;
    }

    /**
     * The class has no setter for this list. The returned list is the stored one, so appending an
     * event id to it records that id here.
     */
    @NonNull
    public List<String> getAttendEventIdList() {
        if (attendEventIdList == null) {
            attendEventIdList = new ArrayList<>();
        }

        return attendEventIdList;
    }

    public RecoverInfo getRecoverInfo() {
        if (recoverInfo == null)
            recoverInfo = new RecoverInfo();
        return recoverInfo;
    }

    @NonNull
    public RoomConfig getRoomConfig() {
        if (roomConfig == null) {
            roomConfig = new RoomConfig();
        }

        return roomConfig;
    }

    @NonNull
    public RoomInfo getRoomInfo() {
        if (roomInfo == null) {
            roomInfo = new RoomInfo();
        }

        return roomInfo;
    }

    public void setClassInfo(ClassInfo classInfo) {
        this.classInfo = classInfo;
    }

    public void setContinuousRightNum(int continuousRightNum) {
        this.continuousRightNum = continuousRightNum;
    }

    public void setRecoverInfo(RecoverInfo recoverInfo) {
        this.recoverInfo = recoverInfo;
    }

    public void setRoomConfig(RoomConfig roomConfig) {
        this.roomConfig = roomConfig;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }
}
