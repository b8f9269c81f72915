/*
 * Serializable data holder for a subject code and name, an int count and a long end time. Its
 * getters and setters store and return values without any checks, and it declares no
 * serialVersionUID.
 */
package com.iflytek.elpmobile.ailearning.ui.dialog.modle;

import java.io.Serializable;

public class QaPresentInfo implements Serializable {

    private String subjectCode;
    private String subjectName;
    private int count;
    private long endTime;

    public int getCount() {
        return count;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
