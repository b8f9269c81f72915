/*
 * Serializable record for one homework. It holds string dates and ids, a homework type, subject
 * data, a topic package id, flags for open answers and make-up, and a list of audience entries.
 * All methods are plain getters and setters that store and return references unchanged.
 */
package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;
import java.util.List;

public class HomeworkInfo implements Serializable {

    /**
     * Dates are kept as Strings, and no parsing or format check happens in this class.
     */
    private String beginDate;
    private String createDate;
    private String creatorId;
    private String endDate;
    private Object exam;
    private String homeworkType;
    private String id;
    private boolean isOpenAnswer;
    private String name;
    private Object reportStatus;
    private String subjectId;
    private String subjectName;
    private String topicPackageId;

    /**
     * allowMakeUp is the only field given a non-default initial value. For example, a fresh new
     * HomeworkInfo() returns true from isAllowMakeUp but false from isIsOpenAnswer.
     */
    private boolean allowMakeUp = true;

    public boolean isAllowMakeUp() {
        return allowMakeUp;
    }

    public void setAllowMakeUp(boolean allowMakeUp) {
        this.allowMakeUp = allowMakeUp;
    }

    /**
     * audiences is declared below the other fields but behaves like them: it is null until
     * setAudiences runs, and the stored list is returned as is.
     */
    private List<AudiencesBean> audiences;

    public List<AudiencesBean> getAudiences() {
        return audiences;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getEndDate() {
        return endDate;
    }

    public Object getExam() {
        return exam;
    }

    public String getHomeworkType() {
        return homeworkType;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Object getReportStatus() {
        return reportStatus;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTopicPackageId() {
        return topicPackageId;
    }

    public boolean isIsOpenAnswer() {
        return isOpenAnswer;
    }

    public void setAudiences(List<AudiencesBean> audiences) {
        this.audiences = audiences;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setExam(Object exam) {
        this.exam = exam;
    }

    public void setHomeworkType(String homeworkType) {
        this.homeworkType = homeworkType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsOpenAnswer(boolean isOpenAnswer) {
        this.isOpenAnswer = isOpenAnswer;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReportStatus(Object reportStatus) {
        this.reportStatus = reportStatus;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setTopicPackageId(String topicPackageId) {
        this.topicPackageId = topicPackageId;
    }

    /**
     * AudiencesBean holds one audience entry as an id and a type string, both null until set.
     */
    public static class AudiencesBean implements Serializable {
        private String audienceId;
        private String type;

        public String getAudienceId() {
            return audienceId;
        }

        public String getType() {
            return type;
        }

        public void setAudienceId(String audienceId) {
            this.audienceId = audienceId;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
