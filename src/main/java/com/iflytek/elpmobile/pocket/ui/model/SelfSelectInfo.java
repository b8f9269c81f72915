/*
 * Serializable holder for four selection codes: grade, press, subject and stage, the same kinds of
 * codes SelfLearningModel sends in its list requests. It has only plain getters and setters, every
 * field starts null, and nothing checks the values.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class SelfSelectInfo implements Serializable {
    private String gradeCode;
    private String pressCode;
    private String subjectCode;
    private String stageCode;

    public String getGradeCode() {
        return gradeCode;
    }

    public String getPressCode() {
        return pressCode;
    }

    public String getStageCode() {
        return stageCode;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public void setPressCode(String pressCode) {
        this.pressCode = pressCode;
    }

    public void setStageCode(String stageCode) {
        this.stageCode = stageCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }
}
