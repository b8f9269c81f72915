/*
 * Serializable lesson and room description: name, size text, start and end times, a pause length,
 * a status code and a list of teachers, each with voice URLs, role, id, name and photo.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import java.io.Serializable;
import java.util.List;

public class RoomInfo implements Serializable {

    private int pauseSecs;
    /**
     * Both times are longs with no conversion here, and start and end are not checked against each
     * other.
     */
    private long lessonEndTime;
    private String lessonName;
    /**
     * lessonSize is text, not a number, and its accessors sit after the Teacher class.
     */
    private String lessonSize;
    private long lessonStartTime;
    /**
     * status is a raw int; RoomStatus.getTypeByValue maps 1, 3 and 5 to LIVING, STOP and PAUSE and
     * returns null for other codes.
     */
    private int status;
    /**
     * The list is stored and returned by reference, so changes made through getTeachers affect
     * this object.
     */
    private List<Teacher> teachers;

    public long getLessonEndTime() {
        return lessonEndTime;
    }

    public String getLessonName() {
        return lessonName;
    }

    public long getLessonStartTime() {
        return lessonStartTime;
    }

    public int getPauseSecs() {
        return pauseSecs;
    }

    public int getStatus() {
        return status;
    }

    public List<Teacher> getTeachers() {
        return teachers;
    }

    public void setLessonEndTime(long lessonEndTime) {
        this.lessonEndTime = lessonEndTime;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public void setLessonStartTime(long lessonStartTime) {
        this.lessonStartTime = lessonStartTime;
    }

    public void setPauseSecs(int pauseSecs) {
        this.pauseSecs = pauseSecs;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTeachers(List<Teacher> teachers) {
        this.teachers = teachers;
    }

    /**
     * Teacher is an inner, non-static class, so each instance holds a hidden reference to a
     * RoomInfo and needs one to be created; serializing a Teacher also serializes that RoomInfo.
     */
    public class Teacher implements Serializable{

        private String backgroundVoiceUrl;
        private String offlineVoiceUrl;
        private String role;
        private String teacherId;
        private String teacherName;
        private String teacherPhoto;

        public String getBackgroundVoiceUrl() {
            return backgroundVoiceUrl;
        }

        public String getOfflineVoiceUrl() {
            return offlineVoiceUrl;
        }

        public String getRole() {
            return role;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTeacherPhoto() {
            return teacherPhoto;
        }

        public void setBackgroundVoiceUrl(String backgroundVoiceUrl) {
            this.backgroundVoiceUrl = backgroundVoiceUrl;
        }

        public void setOfflineVoiceUrl(String offlineVoiceUrl) {
            this.offlineVoiceUrl = offlineVoiceUrl;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public void setTeacherPhoto(String teacherPhoto) {
            this.teacherPhoto = teacherPhoto;
        }
    }
    public String getLessonSize() {
        return lessonSize;
    }

    public void setLessonSize(String lessonSize) {
        this.lessonSize = lessonSize;
    }
}
