/*
 * Mutable Serializable record of one course already signed up for, holding its grade, subject,
 * order, schedule, lesson counts and lecture list. It has no logic beyond accessors, so numbers
 * such as the lesson counts are stored values, not computed from the lectures.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

/**
 * 已报课详情
 */
public class ReportedCourseInfo implements Serializable {
    private String id;
    private String name;
    private String gradeCode;
    private String gradeName;
    private String subjectCode;
    private String subjectName;
    /**
     * Read through isLive(). It is separate from courseLiveType, which starts at 1 instead of 0,
     * so an unset course type reads as 1.
     */
    private boolean isLive;
    /**
     * 课程类型
     */
    private int courseLiveType = 1;
    private int totalCount;

    private String orderId;//订单id
    /**
     * beginTime and endTime are longs with no unit or time-zone conversion here. They are returned
     * exactly as stored and default to 0.
     */
    private long beginTime;
    private long endTime;
    private int studyCount;
    private int notToWatchLessionCount;//待观看课次数
    private int endLessionCount;//已完成课次数
    private int totalLessionCount;//总课次数
    private boolean isNotToWatch;

    /**
     * The lecture list is held by reference, and the getter returns that same list, so changes
     * made through it show up in this object.
     */
    private List<LectureInfo> lectures;

    public long getBeginTime() {
        return beginTime;
    }

    public int getCourseLiveType() {
        return courseLiveType;
    }

    public int getEndLessionCount() {
        return endLessionCount;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getId() {
        return id;
    }

    public List<LectureInfo> getLectures() {
        return lectures;
    }

    public String getName() {
        return name;
    }

    public int getNotToWatchLessionCount() {
        return notToWatchLessionCount;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getStudyCount() {
        return studyCount;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalLessionCount() {
        return totalLessionCount;
    }

    /**
     * The boolean getters drop the field's "is" prefix: isNotToWatch() returns the isNotToWatch
     * field, and isLive() returns the isLive field.
     */
    public boolean isNotToWatch() {
        return isNotToWatch;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setCourseLiveType(int courseLiveType) {
        this.courseLiveType = courseLiveType;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLectures(List<LectureInfo> lectures) {
        this.lectures = lectures;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setStudyCount(int studyCount) {
        this.studyCount = studyCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
