/*
 * Holds one paper entry as a mutable, Serializable bean, with a getter and a setter per field and
 * no logic of its own. It is the element type of the list inside PaperInfos.SecretPapersBean, so a
 * page of papers arrives as a list of these. Because it implements Serializable, every field type
 * it holds, SubjectBean included, must be Serializable too, or Java serialization of a PaperBean
 * fails at runtime.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import java.io.Serializable;

public class PaperBean implements Serializable {

    private String code;
    private String dateTime;
    /**
     * Plain int, so it reads 0 until setDownloadStatus writes it; no range is checked here.
     */
    private int downloadStatus;
    private String examTypeTxt;
    private String gradeCode;
    private String id;
    /**
     * knowledgeCount, topicCount and viewNum are kept as strings, so callers must parse them
     * before any arithmetic and must handle null or non-numeric text.
     */
    private String knowledgeCount;
    private String paperDownloadUrl;
    /**
     * Stored as an int code with no mapping to PractiseType here, since that enum looks up string
     * values, not ints.
     */
    private int practiseType;
    private String provinceName;
    private int status;
    /**
     * getSubject returns this same instance, so changes made through the returned object show in
     * this bean.
     */
    private SubjectBean subject;
    private String thumbnail;
    private String title;
    private String topicCount;
    private String viewNum;

    public String getCode() {
        return code;
    }

    public String getDateTime() {
        return dateTime;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public String getExamTypeTxt() {
        return examTypeTxt;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public String getId() {
        return id;
    }

    public String getKnowledgeCount() {
        return knowledgeCount;
    }

    public String getPaperDownloadUrl() {
        return paperDownloadUrl;
    }

    public int getPractiseType() {
        return practiseType;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public int getStatus() {
        return status;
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

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setExamTypeTxt(String examTypeTxt) {
        this.examTypeTxt = examTypeTxt;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKnowledgeCount(String knowledgeCount) {
        this.knowledgeCount = knowledgeCount;
    }

    public void setPaperDownloadUrl(String paperDownloadUrl) {
        this.paperDownloadUrl = paperDownloadUrl;
    }

    public void setPractiseType(int practiseType) {
        this.practiseType = practiseType;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setStatus(int status) {
        this.status = status;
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
}
