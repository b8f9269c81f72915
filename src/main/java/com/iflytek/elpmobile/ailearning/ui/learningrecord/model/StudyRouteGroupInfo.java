/*
 * Serializable holder that groups study routes under a subject code and subject name, with plain
 * getters and setters and no checks.
 */
package com.iflytek.elpmobile.ailearning.ui.learningrecord.model;

import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.StudyRouteInfo;

import java.io.Serializable;
import java.util.List;

public class StudyRouteGroupInfo implements Serializable{

    private String subjectCode;
    private String subjectName;
    /**
     * Kept by reference, so changes made through the getter or to the list passed to the setter
     * show up here.
     */
    private List<StudyRouteInfo> routeInfos;

    public List<StudyRouteInfo> getRouteInfos() {
        return routeInfos;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setRouteInfos(List<StudyRouteInfo> routeInfos) {
        this.routeInfos = routeInfos;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
