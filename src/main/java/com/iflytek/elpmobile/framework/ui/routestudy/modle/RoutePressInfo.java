/*
 * Serializable record of the press choices for one grade and region. It holds grade, city and
 * province identifiers plus a list of SubjectPressInfo, each of which lists the PressInfo options
 * for a subject.
 */
package com.iflytek.elpmobile.framework.ui.routestudy.modle;

import java.io.Serializable;
import java.util.List;

public class RoutePressInfo implements Serializable {
    private String gradeCode;
    private String cityId;
    private String provinceId;
    /**
     * Null until setSubjectList is called. The getter returns the stored list itself, so changes
     * made by callers show up here.
     */
    private List<SubjectPressInfo> subjectList;

    public String getCityId() {
        return cityId;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public List<SubjectPressInfo> getSubjectList() {
        return subjectList;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setSubjectList(List<SubjectPressInfo> subjectList) {
        this.subjectList = subjectList;
    }
}
