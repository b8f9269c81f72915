/*
 * Describes one homework: its start, end and creation times as raw strings, the creator, homework,
 * subject and topic package ids, a type, two boolean flags, and a list of audiences held in the
 * nested AudiencesBean. Accessors store and return references unchanged, so any parsing of dates
 * or type strings happens outside this class. exam and reportStatus are typed Object, so they
 * accept any value, and serializing an instance succeeds only if whatever they hold is
 * serializable.
 */
package com.iflytek.elpmobile.framework.ui.study.model;

import java.io.Serializable;
import java.util.List;

public class HomeworkInfo implements Serializable {
    private List<AudiencesBean> audiences;
    /**
     * Kept as strings without parsing; ordering or comparing dates is left to the caller.
     */
    private String beginDate;  //	开始时间
    private String createDate;  //	创建作业的时间
    private String creatorId;  //	创建者id
    private String endDate;  //	结束时间
    /**
     * Declared as Object, so readers must cast to whatever type the producer stored.
     */
    private Object exam;  //	考试的数据
    private String homeworkType; //	作业的类型
    private String id;  //	作业id
    /**
     * Defaults to false, so answers count as unpublished until setIsOpenAnswer(true) is called.
     */
    private boolean isOpenAnswer; //	是否公布答案
    private String name;  //	作业名称
    private Object reportStatus;  //	作业的报告状态
    private String subjectId; //	学科id

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * Declared among the accessors, but field position has no effect in Java; it behaves like the
     * other fields.
     */
    private String subjectName; //	学科name
    private String topicPackageId;  //	试题包id

    public boolean isAllowMakeUp() {
        return allowMakeUp;
    }

    public void setAllowMakeUp(boolean allowMakeUp) {
        this.allowMakeUp = allowMakeUp;
    }

    /**
     * Defaults to true, unlike isOpenAnswer, so an instance whose setter is never called permits
     * make-up work.
     */
    private boolean allowMakeUp =true ;  //	是否允许补做
    public List<AudiencesBean> getAudiences() {
        return audiences;
    }

    public void setAudiences(List<AudiencesBean> audiences) {
        this.audiences = audiences;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Object getExam() {
        return exam;
    }

    public void setExam(Object exam) {
        this.exam = exam;
    }

    public String getHomeworkType() {
        return homeworkType;
    }

    public void setHomeworkType(String homeworkType) {
        this.homeworkType = homeworkType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isIsOpenAnswer() {
        return isOpenAnswer;
    }

    public void setIsOpenAnswer(boolean isOpenAnswer) {
        this.isOpenAnswer = isOpenAnswer;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(Object reportStatus) {
        this.reportStatus = reportStatus;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getTopicPackageId() {
        return topicPackageId;
    }

    public void setTopicPackageId(String topicPackageId) {
        this.topicPackageId = topicPackageId;
    }

    /**
     * Static nested class, so instances can be created and serialized without an enclosing
     * HomeworkInfo.
     */
    public static class AudiencesBean implements Serializable {
        private String audienceId;
        private String type;

        public String getAudienceId() {
            return audienceId;
        }

        public void setAudienceId(String audienceId) {
            this.audienceId = audienceId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
