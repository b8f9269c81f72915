/*
 * Serializable playback room state: a streak count, room progress, the room info and an online
 * report interval.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class HXPlaybackRoomInfo implements Serializable {

    //连对次数
    private int continuousRightNum;
    //房间进度
    private int progress;

    private RoomInfo roomInfo;

    private int studentOnlineReportInterval;

    public int getContinuousRightNum() {
        return continuousRightNum;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Creates and stores an empty RoomInfo on first access, so this getter never returns null and
     * later calls return the same instance. After setRoomInfo(null), the next call creates a new
     * one.
     */
    @NonNull
    public RoomInfo getRoomInfo() {
        if (roomInfo == null){
            roomInfo = new RoomInfo();
        }
        return roomInfo;
    }

    public int getStudentOnlineReportInterval() {
        return studentOnlineReportInterval;
    }

    public void setContinuousRightNum(int continuousRightNum) {
        this.continuousRightNum = continuousRightNum;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void setStudentOnlineReportInterval(int studentOnlineReportInterval) {
        this.studentOnlineReportInterval = studentOnlineReportInterval;
    }
}
