/*
 * A lesson entry from the schedule list. Server fields are only read through getters, while
 * showPoint, itemType, userId, guideRemind and extendInfo are set by the app before the object is
 * passed on. Both this class and the nested ExtendInfo are Serializable, so every field type here
 * must be serializable too.
 */
package com.iflytek.elpmobile.huixue.modle;

import java.io.Serializable;

/**
 * 导学课程：课表接口 lessonList 中的一项，也是打开课程时发给其它模块的参数
 */
public class GuideLearnLessonInfo implements Serializable {

    private String lessonId;
    private String courseId;
    private String roomId;
    private String lessonName;
    private String subjectCode;
    private long startTime;
    private long endTime;
    /**
     * Raw number; LessonStatus.getStatus maps it and reads unknown values as NO_START.
     */
    private int lessonStatus;
    /**
     * Raw number to compare with StudyStatus.getValue().
     */
    private int studyStatus;
    private int roomStatus;
    private boolean location;
    private boolean showPoint;
    private int itemType;
    private String userId;
    private boolean guideRemind;
    private ExtendInfo extendInfo;

    public String getLessonId() {
        return lessonId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getLessonStatus() {
        return lessonStatus;
    }

    public int getStudyStatus() {
        return studyStatus;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public boolean isLocation() {
        return location;
    }

    public boolean isShowPoint() {
        return showPoint;
    }

    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * userId, guideRemind and extendInfo have setters but no getters in this class.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGuideRemind(boolean guideRemind) {
        this.guideRemind = guideRemind;
    }

    public void setExtendInfo(ExtendInfo extendInfo) {
        this.extendInfo = extendInfo;
    }

    /**
     * Ids held in public fields with no getters; its lessonId is a separate field from the outer
     * one.
     */
    public static class ExtendInfo implements Serializable {
        public String provinceId;
        public String cityId;
        public String studyRouteId;
        public String packageId;
        public String lessonId;
        public String extendUserId;
    }
}
