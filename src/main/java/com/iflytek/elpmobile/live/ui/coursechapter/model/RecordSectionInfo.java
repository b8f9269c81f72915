/*
 * Plain data holder for one lesson section: name, live title, room id, status code, teacher, url
 * and live type. It serves as the base of LessonSectionInfo.
 */
package com.iflytek.elpmobile.live.ui.coursechapter.model;

public class RecordSectionInfo {
    private String name;

    /**
     * assistType is a public field with no accessors, so it is read and written directly.
     */
    public int assistType;
    private String roomAttachName;//直播标题

    private String roomId;

    private int status;

    private String teacherId;

    private String teacherName;

    /**
     * url has a getter but no setter. Being private, it can only be set from outside through
     * reflection-based parsing such as Gson.
     */
    private String url;

    private int liveType;

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public String getName() {
        return name;
    }

    public String getRoomAttachName() {
        return roomAttachName;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getStatus() {
        return status;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoomAttachName(String roomAttachName) {
        this.roomAttachName = roomAttachName;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

}
