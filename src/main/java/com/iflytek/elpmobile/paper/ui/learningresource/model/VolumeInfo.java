/*
 * Plain serializable data holder for one paper or resource volume, covering its catalog, subject,
 * type, counts, dates, download link and state. No method checks or derives any value; every
 * accessor simply reads or writes its field. isSecretPaper starts false, and every other field
 * starts at null or 0 until set. CatalogBean is a nested serializable pair holding a catalog's
 * code and name. VolumeInfos groups instances of this class in its secret paper list.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import java.io.Serializable;

/**
 * Java serialization needs every non-null object stored in a field to be serializable too, so any
 * SubjectBean, TypeBean or CatalogBean kept here must be as well, or writing the volume fails at
 * run time.
 */
public class VolumeInfo implements Serializable {
    private CatalogBean catalog;
    private String code;
    private String dateTime;
    private int downloadStatus;
    private String id;
    private int knowCount;
    private int practiseCount;
    private int practiseType;
    private String recommandDate;
    private String recommendId;
    private int status;
    private SubjectBean subject;
    private String thumbnail;
    private String title;
    private int topicCount;
    private String topicSetId;
    private TypeBean type;
    private String paperDownloadUrl;    // 试卷下载链接
    /**
     * The only field with an explicit initial value; it stays false unless setSecretPaper is
     * called, and is read back through isSecretPaper.
     */
    private boolean isSecretPaper = false;

    public CatalogBean getCatalog() {
        return catalog;
    }

    public String getCode() {
        return code;
    }

    public String getDateTime() {
        return dateTime;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public String getId() {
        return id;
    }

    public int getKnowCount() {
        return knowCount;
    }

    public String getPaperDownloadUrl() {
        return paperDownloadUrl;
    }

    public int getPractiseCount() {
        return practiseCount;
    }

    public int getPractiseType() {
        return practiseType;
    }

    public String getRecommandDate() {
        return recommandDate;
    }

    public String getRecommendId() {
        return recommendId;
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

    public int getTopicCount() {
        return topicCount;
    }

    public String getTopicSetId() {
        return topicSetId;
    }

    public TypeBean getType() {
        return type;
    }

    /**
     * The getter shares its name with the boolean field it returns.
     */
    public boolean isSecretPaper() {
        return isSecretPaper;
    }

    public void setCatalog(CatalogBean catalog) {
        this.catalog = catalog;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setKnowCount(int knowCount) {
        this.knowCount = knowCount;
    }

    public void setPaperDownloadUrl(String paperDownloadUrl) {
        this.paperDownloadUrl = paperDownloadUrl;
    }

    public void setPractiseCount(int practiseCount) {
        this.practiseCount = practiseCount;
    }

    public void setPractiseType(int practiseType) {
        this.practiseType = practiseType;
    }

    public void setRecommandDate(String recommandDate) {
        this.recommandDate = recommandDate;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this qualifier.
     */
    public void setSecretPaper(boolean secretPaper) {
        isSecretPaper = secretPaper;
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

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public void setTopicSetId(String topicSetId) {
        this.topicSetId = topicSetId;
    }

    public void setType(TypeBean type) {
        this.type = type;
    }

    /**
     * Static, so it holds no reference to an enclosing VolumeInfo and serializes on its own. It
     * must be Serializable because a VolumeInfo keeps one in catalog.
     */
    public static class CatalogBean implements Serializable {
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
