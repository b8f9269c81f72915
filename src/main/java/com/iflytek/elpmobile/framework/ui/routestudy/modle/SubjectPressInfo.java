/*
 * Serializable grouping of the PressInfo options for one subject code; RoutePressInfo keeps a list
 * of these.
 */
package com.iflytek.elpmobile.framework.ui.routestudy.modle;

import java.io.Serializable;
import java.util.List;

public class SubjectPressInfo implements Serializable {
    private String subjectCode;
    /**
     * Null until setPressList runs, so callers should check it before iterating.
     */
    private List<PressInfo> pressList;

    public List<PressInfo> getPressList() {
        return pressList;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setPressList(List<PressInfo> pressList) {
        this.pressList = pressList;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }
}
