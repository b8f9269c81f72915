/*
 * Plain serializable bean of three strings: the id, display name and photo of the principal
 * teacher; getters return null for fields the source did not set.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;

/**
 * Principal (lead) teacher of a guide-learning room.
 */
public class PrincipalInfo implements Serializable {

    private String teacherId;
    private String teacherName;
    /**
     * The photo as the room data gives it.
     */
    private String teacherPhoto;

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherPhoto() {
        return teacherPhoto;
    }

    public void setTeacherPhoto(String teacherPhoto) {
        this.teacherPhoto = teacherPhoto;
    }
}
