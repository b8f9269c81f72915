/*
 * Carries the identifiers for one self-learning entry: base, chapter, knowledge, section and exam
 * ids, the stage, grade, subject and press codes, the exam name and an int pay status. Each member
 * is a plain getter or setter with no checks, so a field holds exactly what was last set. Because
 * the class is Serializable, an instance can be passed whole wherever Java serialization is used,
 * such as in a Bundle extra.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class DailyTopicSelfLearningModel implements Serializable {

    private String baseId;
    private int examPayStatus;
    private String chapterId;
    private String stageCode;
    private String gradeCode;
    private String subjectCode;
    private String pressCode;
    private String knowledgeId;
    private String sectionId;
    private String examId;
    private String examName;

    public String getBaseId() {
        return baseId;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    /**
     * examPayStatus is the only non-String field. It reads 0 until set, while the String fields
     * read null.
     */
    public int getExamPayStatus() {
        return examPayStatus;
    }

    public void setExamPayStatus(int examPayStatus) {
        this.examPayStatus = examPayStatus;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getStageCode() {
        return stageCode;
    }

    public void setStageCode(String stageCode) {
        this.stageCode = stageCode;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getPressCode() {
        return pressCode;
    }

    public void setPressCode(String pressCode) {
        this.pressCode = pressCode;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getExamId() {
        return examId;
    }

    /**
     * examId and examName are set separately, and nothing here keeps the two consistent.
     */
    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }
}
