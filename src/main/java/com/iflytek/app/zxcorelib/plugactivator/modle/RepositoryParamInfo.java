/*
 * Serializable parameter holder that adds exam and source-location fields to whatever UrlParamInfo
 * carries: base id, exam id and name, source lesson, chapter and knowledge ids, and a system type.
 * Each field is a plain String with one getter and one setter. Nothing is validated, defaulted or
 * derived, so an unset field stays null.
 */
package com.iflytek.app.zxcorelib.plugactivator.modle;

import java.io.Serializable;

public class RepositoryParamInfo extends UrlParamInfo  implements Serializable {

    /**
     * All seven fields added here are Strings, so the state added by this class serializes without
     * custom handling.
     */
    private String baseId;
    private String examId;
    private String examName;
    private String sourceLessonId;
    private String sourceChapterId;
    private String sourceKnowledgeId;
    /**
     * Kept as text rather than an enum, so any value set is returned unchanged by
     * getNewSystemType.
     */
    private String newSystemType;


    public String getBaseId() {
        return baseId;
    }

    public String getExamId() {
        return examId;
    }

    public String getExamName() {
        return examName;
    }

    public String getNewSystemType() {
        return newSystemType;
    }

    public String getSourceChapterId() {
        return sourceChapterId;
    }

    public String getSourceKnowledgeId() {
        return sourceKnowledgeId;
    }

    public String getSourceLessonId() {
        return sourceLessonId;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public void setNewSystemType(String newSystemType) {
        this.newSystemType = newSystemType;
    }

    public void setSourceChapterId(String sourceChapterId) {
        this.sourceChapterId = sourceChapterId;
    }

    public void setSourceKnowledgeId(String sourceKnowledgeId) {
        this.sourceKnowledgeId = sourceKnowledgeId;
    }

    public void setSourceLessonId(String sourceLessonId) {
        this.sourceLessonId = sourceLessonId;
    }
}
