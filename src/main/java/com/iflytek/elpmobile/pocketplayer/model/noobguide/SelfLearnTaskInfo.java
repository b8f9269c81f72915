/*
 * Top-level holder for the identifiers attached to a self-learning task: base, exam, press,
 * subject, grade and stage codes, all strings. It also holds a SourceExtentInfo that leads to the
 * chapter tree. The top-level TaskInfo points here through its storageInfo field, while
 * ExperienceTaskInfo uses its own member class of the same shape. The accessors do no checks, and
 * every field is null until set.
 */
package com.iflytek.elpmobile.pocketplayer.model.noobguide;

import java.io.Serializable;

public class SelfLearnTaskInfo implements Serializable {

    private String baseId;
    private String examId;
    private String pressCode;
    private String subjectCode;
    private String gradeCode;
    private String stageCode;

    public String getBaseId() {
        return baseId;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getPressCode() {
        return pressCode;
    }

    public void setPressCode(String pressCode) {
        this.pressCode = pressCode;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public String getStageCode() {
        return stageCode;
    }

    public void setStageCode(String stageCode) {
        this.stageCode = stageCode;
    }

    public SourceExtentInfo getSourceExtentInfo() {
        return sourceExtentInfo;
    }

    public void setSourceExtentInfo(SourceExtentInfo sourceExtentInfo) {
        this.sourceExtentInfo = sourceExtentInfo;
    }

    /**
     * Entry point from the task identifiers into the chapter, section, subject and model tree.
     */
    private SourceExtentInfo sourceExtentInfo;
}
