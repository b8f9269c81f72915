package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import java.io.Serializable;

/**
 * The class a live room belongs to.
 */
public class ClassInfo implements Serializable {

    private String classId;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

}
