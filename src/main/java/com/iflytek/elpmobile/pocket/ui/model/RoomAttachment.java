/*
 * Mutable Serializable record of one file attached to a room. It carries the file's description,
 * id, name, type, URL and status, along with the course, lesson, period and room it belongs to.
 * Every field except createTime is a String, including status, so callers compare status as text
 * rather than as the number RoomInfo uses. It holds no logic: values are stored and returned
 * unchanged.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class RoomAttachment implements Serializable {

    private String attachDesc;
    private String attachId;
    private String attachName;
    private String attachType;
    private String attachUrl;
    private String courseId;
    /**
     * The only numeric field. It defaults to 0 until set, and no unit or epoch conversion is
     * applied here.
     */
    private long createTime;
    private String lessionId;
    private String number;
    private String periodId;
    private String roomId;
    private String status;
    /**
     * Access token for this attachment, stored as plain text in a Serializable object, so it is
     * written out with any Java serialization of the record.
     */
    private String token;

    public String getAttachDesc() {
        return attachDesc;
    }

    public String getAttachId() {
        return attachId;
    }

    public String getAttachName() {
        return attachName;
    }

    public String getAttachType() {
        return attachType;
    }

    public String getAttachUrl() {
        return attachUrl;
    }

    public String getCourseId() {
        return courseId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getLessionId() {
        return lessionId;
    }

    public String getNumber() {
        return number;
    }

    public String getPeriodId() {
        return periodId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public void setAttachDesc(String attachDesc) {
        this.attachDesc = attachDesc;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public void setAttachType(String attachType) {
        this.attachType = attachType;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setLessionId(String lessionId) {
        this.lessionId = lessionId;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
