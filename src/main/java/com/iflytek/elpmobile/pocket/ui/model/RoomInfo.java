/*
 * Mutable Serializable record of one room: its ids, begin, end and creation times, status, student
 * and teacher URLs, per-role tokens, teacher details, attachments and a type code. A RoomInfo can
 * point to another RoomInfo through nextRoomInfo, so rooms can form a chain that callers walk with
 * repeated getNextRoomInfo() calls until they get null. Attachment checks go through
 * isEmptyRoomAttachment, which hands the stored list to ListUtils2.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.io.Serializable;
import java.util.List;

/**
 * 房间信息
 */
public class RoomInfo implements Serializable {

    /**
     * Type code to compare against getType(). A room reports this type only when its type field
     * equals 6.
     */
    public static final int ROOM_TYPE_KDKT = 6;

    private String id;
    private String assistantToken;
    private long beginTime;
    private String courseId;
    private long createTime;
    private long endTime;
    private String lessionId;
    private String number;
    private String periodId;
    private String roomId;
    private int status;
    private String stuUrl;
    private String studentClientToken;
    private String studentToken;
    private String teaUrl;
    private String teacherId;

    /**
     * Public field that is read and written directly, unlike the private fields, so it has no
     * accessor methods.
     */
    public String teacherName;
    private String teacherToken;

    /**
     * Starts at -1, so a room whose type was never assigned cannot match ROOM_TYPE_KDKT or any
     * other non-negative type code.
     */
    private int type = -1;

    private List<RoomAttachment> roomAttachment;

    /**
     * Reference to another room. Java serialization follows it, so serializing one RoomInfo also
     * writes every room reachable along the chain. A chain that loops back is still handled by the
     * stream's back-references.
     */
    private RoomInfo nextRoomInfo;

    public String getAssistantToken() {
        return assistantToken;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public String getCourseId() {
        return courseId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getLessionId() {
        return lessionId;
    }

    public RoomInfo getNextRoomInfo() {
        return nextRoomInfo;
    }

    public String getNumber() {
        return number;
    }

    public String getPeriodId() {
        return periodId;
    }

    public List<RoomAttachment> getRoomAttachment() {
        return roomAttachment;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getStatus() {
        return status;
    }

    public String getStuUrl() {
        return stuUrl;
    }

    public String getStudentClientToken() {
        return studentClientToken;
    }

    public String getStudentToken() {
        return studentToken;
    }

    public String getTeaUrl() {
        return teaUrl;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherToken() {
        return teacherToken;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns whatever ListUtils2.isEmpty reports for the stored list, so callers can test for
     * attachments without handling the list themselves.
     */
    public boolean isEmptyRoomAttachment() {
        return ListUtils2.isEmpty(roomAttachment);
    }

    public void setAssistantToken(String assistantToken) {
        this.assistantToken = assistantToken;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setRoomAttachment(List<RoomAttachment> roomAttachment) {
        this.roomAttachment = roomAttachment;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStuUrl(String stuUrl) {
        this.stuUrl = stuUrl;
    }

    public void setStudentClientToken(String studentClientToken) {
        this.studentClientToken = studentClientToken;
    }

    public void setStudentToken(String studentToken) {
        this.studentToken = studentToken;
    }

    public void setTeaUrl(String teaUrl) {
        this.teaUrl = teaUrl;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherToken(String teacherToken) {
        this.teacherToken = teacherToken;
    }
}
