/*
 * Data model for one exam paper card, filled by Gson from the paper list response. Gson matches
 * JSON keys to field names, so renaming a field changes which key it reads. Serializable lets
 * whole objects travel between screens.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview.exampaper.model;

import com.iflytek.elpmobile.ailearning.ui.homeview.modle.ResourceBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;

import java.io.Serializable;

/**
 * File Name       ExamPaperInfo
 * FuncDescription 考卷数据模型
 */
public class ExamPaperInfo extends ResourceBean implements Serializable{

    /**
     * Counts come in two forms. schoolStudyNum and studyNum are ints and default to 0 when the key
     * is missing. knowledgeCount, topicCount and viewNum are strings and stay null when absent, so
     * callers must parse or null-check them.
     */
    private String code;
    private String dateTime;
    private String downloadStatus;
    private String examType;
    private String examTypeTxt;
    private String id;
    private String knowledgeCount;
    private String recommendId;
    private int schoolStudyNum;
    private String status;
    private int studyNum;
    /**
     * This field is typed as the imported SubjectBean, not the nested Subject class below, so Gson
     * builds a SubjectBean from the subject object.
     */
    private SubjectBean subject;
    private String thumbnail;
    private String title;
    private String topicCount;
    /**
     * Has no counterpart in the getter and setter block above. Its accessors sit at the end of the
     * class with those for practiseType.
     */
    private String paperDownloadUrl;
    private String viewNum;
    private String practiseType;

    public String getCode() {
        return code;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public String getExamType() {
        return examType;
    }

    public String getExamTypeTxt() {
        return examTypeTxt;
    }

    public String getId() {
        return id;
    }

    public String getKnowledgeCount() {
        return knowledgeCount;
    }

    public String getRecommendId() {
        return recommendId;
    }

    public int getSchoolStudyNum() {
        return schoolStudyNum;
    }

    public String getStatus() {
        return status;
    }

    public int getStudyNum() {
        return studyNum;
    }

    public SubjectBean getSubject() {
        return subject;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicCount() {
        return topicCount;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public void setExamTypeTxt(String examTypeTxt) {
        this.examTypeTxt = examTypeTxt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKnowledgeCount(String knowledgeCount) {
        this.knowledgeCount = knowledgeCount;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public void setSchoolStudyNum(int schoolStudyNum) {
        this.schoolStudyNum = schoolStudyNum;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    public void setSubject(SubjectBean subject) {
        this.subject = subject;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicCount(String topicCount) {
        this.topicCount = topicCount;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getPaperDownloadUrl() {
        return paperDownloadUrl;
    }

    public void setPaperDownloadUrl(String paperDownloadUrl) {
        this.paperDownloadUrl = paperDownloadUrl;
    }

    public String getPractiseType() {
        return practiseType;
    }

    public void setPractiseType(String practiseType) {
        this.practiseType = practiseType;
    }

    /**
     * Subject is a non-static inner class. An instance can only be made with an enclosing
     * ExamPaperInfo, and its serialized form also carries that outer object.
     */
    public class Subject implements Serializable{

        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
