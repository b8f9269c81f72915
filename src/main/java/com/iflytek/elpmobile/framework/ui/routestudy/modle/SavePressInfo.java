/*
 * Serializable pair holding a press code and a subject code. Both fields are null until their
 * setters run.
 */
package com.iflytek.elpmobile.framework.ui.routestudy.modle;

import java.io.Serializable;

public class SavePressInfo implements Serializable {
    private String pressCode;
    private String subjectCode;

    public String getPressCode() {
        return pressCode;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setPressCode(String pressCode) {
        this.pressCode = pressCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }
}
