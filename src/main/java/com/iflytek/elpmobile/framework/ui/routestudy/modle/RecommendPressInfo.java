/*
 * Pairs a subject code with a single PressInfo. Unlike the other models here, it does not
 * implement Serializable.
 */
package com.iflytek.elpmobile.framework.ui.routestudy.modle;

public class RecommendPressInfo {
    private String subjectCode;
    private PressInfo pressInfo;

    public PressInfo getPressInfo() {
        return pressInfo;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setPressInfo(PressInfo pressInfo) {
        this.pressInfo = pressInfo;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }
}
