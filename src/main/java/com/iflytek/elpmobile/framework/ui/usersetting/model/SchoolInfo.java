/*
 * Holds one school's id, name and edu code. It is Serializable, and SelectSchoolView fills it from
 * the server's JSON list with Gson, whose keys map to these field names by default.
 */
package com.iflytek.elpmobile.framework.ui.usersetting.model;

import java.io.Serializable;

public class SchoolInfo implements Serializable {
    private String schoolId;
    private String schoolName;
    private String eduCode;

    public String getEduCode() {
        return eduCode;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setEduCode(String eduCode) {
        this.eduCode = eduCode;
    }
}
