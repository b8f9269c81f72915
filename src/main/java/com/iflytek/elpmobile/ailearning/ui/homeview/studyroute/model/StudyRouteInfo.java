/*
 * Mutable bean for one item on a study route, with private fields behind getters and setters;
 * completeStatus is also public. It nests two non-static inner classes: ExamPointInfo, which pairs
 * a count with a RouteBasicType, and GraspInfo, five counters held by the statis field. Because
 * they are inner classes, each instance keeps a reference to an enclosing StudyRouteInfo and can
 * only be created from one. Serializing them also serializes that outer object. It is Serializable
 * and extends the empty LearningBaseInfo.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model;

import com.iflytek.elpmobile.pocketplayer.model.danmaku.DanmakuInfo;

import java.io.Serializable;
import java.util.List;

public class StudyRouteInfo extends LearningBaseInfo implements Serializable {

    private String id;
    private String resourceName;                        // 切片名称
    private String sourceId;
    private String specificId;
    private String tagTitleExtend;
    private String tagCode;
    private String subjectCode;
    private String stageCode;
    private String gradeCode;
    /**
     * Null until setStatis runs; a GraspInfo can only be built with an existing StudyRouteInfo as
     * its outer instance.
     */
    private StudyRouteInfo.GraspInfo statis;
    private String resourceType;
    private String classId;
    private String chapterId;

    /**
     * Also public, so it can be written without setCompleteStatus; its codes 0 to 2 equal the
     * first three CompleteStatus codes.
     */
    public int completeStatus;							// 是否完成 0-未开始；1-已开始未完成；2完成
    private String rank;

    private String subjectCover;
    private String studyTimeCode;
    private String weekTag;
    // 界面展开状态标记
    private boolean isExpand = false;
    private String weekCleanFlag;
    /**
     * These int flags start at 0 when never set; nothing in this class gives meaning to their
     * values.
     */
    private int importMatchResourceSign;
    private int importMatchResourceTag;
    private int weeklyProgressSign;
    private String weeklyTimes;
    /**
     * False until set; read with isVipStatus.
     */
    private boolean vipStatus;

    /**
     * List of inner ExamPointInfo objects; null until set.
     */
    private List<ExamPointInfo> examPoints;
    private String reportUrl;
    private long recommendTime;             // 推荐时间
    /**
     * Danmaku entries from the player module; null until set, and the getter returns the stored
     * list itself.
     */
    private List<DanmakuInfo> bulletWithLikeDTOList;


    public List<DanmakuInfo> getBulletWithLikeDTOList() {
        return bulletWithLikeDTOList;
    }

    public void setBulletWithLikeDTOList(List<DanmakuInfo> bulletWithLikeDTOList) {
        this.bulletWithLikeDTOList = bulletWithLikeDTOList;
    }

    public void setWeeklyTimes(String weeklyTimes) {
        this.weeklyTimes = weeklyTimes;
    }

    public void setWeeklyProgressSign(int weeklyProgressSign) {
        this.weeklyProgressSign = weeklyProgressSign;
    }

    public int getWeeklyProgressSign() {
        return weeklyProgressSign;
    }

    public String getWeeklyTimes() {
        return weeklyTimes;
    }

    /**
     * Returns the raw int with no mapping to CompleteStatus; callers compare it with getStatus
     * codes themselves.
     */
    public int getCompleteStatus() {
        return completeStatus;
    }

    /**
     * Stores any int without a range check, so values outside 0 to 2 are kept as given.
     */
    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }

    public void setWeekTag(String weekTag) {
        this.weekTag = weekTag;
    }

    public String getWeekTag() {
        return weekTag;
    }

    public List<ExamPointInfo> getExamPoints() {
        return examPoints;
    }

    public void setExamPoints(List<ExamPointInfo> examPoints) {
        this.examPoints = examPoints;
    }

    private boolean currentResource; // 是否为当前学习的资源

    /**
     * Fields start at Java defaults here: null references, 0 for numbers and false for booleans,
     * with isExpand set to false explicitly.
     */
    public StudyRouteInfo() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getImportMatchResourceSign() {
        return importMatchResourceSign;
    }

    public void setImportMatchResourceSign(int importMatchResourceSign) {
        this.importMatchResourceSign = importMatchResourceSign;
    }

    public int getImportMatchResourceTag() {
        return importMatchResourceTag;
    }

    public void setImportMatchResourceTag(int importMatchResourceTag) {
        this.importMatchResourceTag = importMatchResourceTag;
    }

    public String getSpecificId() {
        return specificId;
    }

    public void setSpecificId(String specificId) {
        this.specificId = specificId;
    }

    public String getTagTitleExtend() {
        return tagTitleExtend;
    }

    public void setTagTitleExtend(String tagTitleExtend) {
        this.tagTitleExtend = tagTitleExtend;
    }

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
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

    public GraspInfo getStatis() {
        return statis;
    }

    public void setStatis(GraspInfo statis) {
        this.statis = statis;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getStudyTimeCode() {
        return studyTimeCode;
    }

    public void setStudyTimeCode(String studyTimeCode) {
        this.studyTimeCode = studyTimeCode;
    }

    public String getWeekCleanFlag() {
        return weekCleanFlag;
    }

    public void setWeekCleanFlag(String weekCleanFlag) {
        this.weekCleanFlag = weekCleanFlag;
    }

    public String getSubjectCover() {
        return subjectCover;
    }

    public void setSubjectCover(String subjectCover) {
        this.subjectCover = subjectCover;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Writes the isExpand field; the accessor pair is named isExpand and setExpand.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    /**
     * False unless setCurrentResource(true) has run.
     */
    public boolean isCurrentResource() {
        return currentResource;
    }

    public void setCurrentResource(boolean currentResource) {
        this.currentResource = currentResource;
    }

    public boolean isVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(boolean vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * 0 when never set; this class fixes no unit for the long.
     */
    public long getRecommendTime() {
        return recommendTime;
    }

    public void setRecommendTime(long recommendTime) {
        this.recommendTime = recommendTime;
    }

    /**
     * Non-static inner class, so creating one needs an outer instance, e.g. route.new
     * ExamPointInfo().
     */
    public class ExamPointInfo implements Serializable {

        /**
         * The accessors are named getPointNum and setPointNum but read and write this field,
         * spelled ponitNum; anything that maps by field name sees ponitNum.
         */
        private int ponitNum;
        /**
         * Public and also behind accessors, so it can be set either way.
         */
        public RouteBasicType pointType;

        public int getPointNum() {
            return ponitNum;
        }

        public void setPointNum(int ponitNum) {
            this.ponitNum = ponitNum;
        }

        public RouteBasicType getPointType() {
            return pointType;
        }

        public void setPointType(RouteBasicType pointType) {
            this.pointType = pointType;
        }
    }

    /**
     * Inner class holding the counts for statis; like ExamPointInfo, it needs an enclosing
     * StudyRouteInfo.
     */
    public class GraspInfo implements Serializable {

        /**
         * All five counters start at 0, and nothing here checks that they agree, e.g. that
         * correctExerciseNum stays at or below exerciseNum.
         */
        private int correctExerciseNum;
        private int exerciseNum;
        private int graspPointNum;
        private int notGraspNum;
        private int pointNum;


        public int getCorrectExerciseNum() {
            return correctExerciseNum;
        }

        public int getExerciseNum() {
            return exerciseNum;
        }

        public int getGraspPointNum() {
            return graspPointNum;
        }

        public int getNotGraspNum() {
            return notGraspNum;
        }

        public int getPointNum() {
            return pointNum;
        }

        public void setCorrectExerciseNum(int correctExerciseNum) {
            this.correctExerciseNum = correctExerciseNum;
        }

        public void setExerciseNum(int exerciseNum) {
            this.exerciseNum = exerciseNum;
        }

        public void setGraspPointNum(int graspPointNum) {
            this.graspPointNum = graspPointNum;
        }

        public void setNotGraspNum(int notGraspNum) {
            this.notGraspNum = notGraspNum;
        }

        public void setPointNum(int pointNum) {
            this.pointNum = pointNum;
        }

    }
}
