/*
 * Serializable room state combining principal, guide and room info objects with a broadcast switch
 * and a teacher-guide flag, all exposed through getters and setters.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;

public class GLRoomInfo implements Serializable {

//    1表示开启，0表示关闭
    public int broadcast = 1;

    private PrincipalInfo principalInfo;

    private GuideInfo guideInfo;

    private RoomInfo roomInfo;

    /**
     * Reads false until set, as does any boolean field left unset.
     */
    private boolean teacherGuideFlag;

    public int getBroadcast() {
        return broadcast;
    }

    public GuideInfo getGuideInfo() {
        return guideInfo;
    }

    public PrincipalInfo getPrincipalInfo() {
        return principalInfo;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public boolean isTeacherGuideFlag() {
        return teacherGuideFlag;
    }

    public void setBroadcast(int broadcast) {
        this.broadcast = broadcast;
    }

    public void setGuideInfo(GuideInfo guideInfo) {
        this.guideInfo = guideInfo;
    }

    public void setPrincipalInfo(PrincipalInfo principalInfo) {
        this.principalInfo = principalInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void setTeacherGuideFlag(boolean teacherGuideFlag) {
        this.teacherGuideFlag = teacherGuideFlag;
    }
}
