/*
 * Public fields hold a live room's lesson, teacher, sign-in and mute state. Only
 * onlineRecordStatus drives the two checks, and any value besides 101 or 102 makes both checks
 * false.
 */
package com.iflytek.elpmobile.pocketplayer.entity.object;

public class KDKTRoomInfo {
    public String status;
    public String lessonId;
    public String signInId;
    public String lessonName;
    public String teacherName;
    public String teacherId;
    public String userSignInfo;
    /**
     * This starts at 0 unless a caller assigns it.
     */
    public int linkMicStatus = 0;

    public String liveTime;
    public String isDelete;

    public String shutupStatus;
    public String roomShutupDTO;
    
    public int recordStatusTime;
    public int onlineRecordStatus;

    // onlineRecordStatus 101: recording
    public boolean isRecording() {
        return this.onlineRecordStatus == 101;
    }

    // onlineRecordStatus 102: live break
    public boolean isLiveBreak() {
        return this.onlineRecordStatus == 102;
    }
}
