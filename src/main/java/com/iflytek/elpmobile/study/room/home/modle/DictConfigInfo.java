/*
 * Holds five dictionaries of CommonDictInfo entries: grade, rcGrade, studyDifficult, subject and
 * zxsGrade. Each setter stores the list it is given and each getter returns that same list, so a
 * caller that edits a returned list edits the held one. Lists stay null until set, so callers must
 * check before iterating. Unlike most sibling models, this class does not implement Serializable.
 */
package com.iflytek.elpmobile.study.room.home.modle;

import java.util.List;

/**
 *  配置字典信息
 */
public class DictConfigInfo {
    private List<CommonDictInfo> grade;
    private List<CommonDictInfo> rcGrade;
    private List<CommonDictInfo> studyDifficult;
    private List<CommonDictInfo> subject;
    private List<CommonDictInfo> zxsGrade;

    public List<CommonDictInfo> getGrade() {
        return grade;
    }

    public List<CommonDictInfo> getRcGrade() {
        return rcGrade;
    }

    public List<CommonDictInfo> getStudyDifficult() {
        return studyDifficult;
    }

    public List<CommonDictInfo> getSubject() {
        return subject;
    }

    public List<CommonDictInfo> getZxsGrade() {
        return zxsGrade;
    }

    public void setGrade(List<CommonDictInfo> grade) {
        this.grade = grade;
    }

    public void setRcGrade(List<CommonDictInfo> rcGrade) {
        this.rcGrade = rcGrade;
    }

    public void setStudyDifficult(List<CommonDictInfo> studyDifficult) {
        this.studyDifficult = studyDifficult;
    }

    public void setSubject(List<CommonDictInfo> subject) {
        this.subject = subject;
    }

    public void setZxsGrade(List<CommonDictInfo> zxsGrade) {
        this.zxsGrade = zxsGrade;
    }
}
