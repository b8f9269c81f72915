/*
 * Holds the user's grade, a second grade from business extras and a list of SubjectGroupInfo
 * groups. Its nested GradeInfo carries only a grade code and is a different type from the
 * package-level GradeInfo. Inside this file, the name GradeInfo refers to the nested type.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import com.iflytek.elpmobile.framework.cache.model.SubjectGroupInfo;

import java.io.Serializable;
import java.util.List;

public class GradeSubjectsModel implements Serializable {

    private GradeInfo user;
    private GradeInfo userBusinessExtra;
    private List<SubjectGroupInfo> gradeList;

    public List<SubjectGroupInfo> getGradeList() {
        return gradeList;
    }

    public GradeInfo getUser() {
        return user;
    }

    public GradeInfo getUserBusinessExtra() {
        return userBusinessExtra;
    }

    public void setGradeList(List<SubjectGroupInfo> gradeList) {
        this.gradeList = gradeList;
    }

    public void setUser(GradeInfo user) {
        this.user = user;
    }

    public void setUserBusinessExtra(GradeInfo userBusinessExtra) {
        this.userBusinessExtra = userBusinessExtra;
    }

    /**
     * Static and Serializable, which the outer Serializable class needs in order to write its user
     * and userBusinessExtra fields. A null gradeCode is returned as is.
     */
    public static class GradeInfo implements Serializable {

        private String gradeCode;

        public String getGradeCode() {
            return gradeCode;
        }

        public void setGradeCode(String gradeCode) {
            this.gradeCode = gradeCode;
        }
    }

}
