/*
 * Bundles one lesson's data, the lession, lectures, homework, replies, review limit and several
 * URLs and flags, mostly as public fields; three fields use Gson @SerializedName so that JSON keys
 * with other names fill them.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChapterInfo {
    public String roomViewUrl;
    public Lession lession;
    public List<LectureInfo> lectures;
    public Appraise appraise; //课程评价
    /**
     * Defaults to 1 and is separate from liveType, which is the field isRecordedLive reads.
     */
    private int courseLiveType = 1;// 课程直播类型
    public List<LessionHomework> lessionHomeworks;
    public List<Reply> replies;
    public LessionHomework preLessionHomework;  //上一课次作业;可能为 null.
    public List<String> homeworkIds; //上一课次作业
    public QQInfo qqInfo;
    public String parentSuperintendentUrl;
    public boolean isShowPhoto = false;
    public boolean isSeen;
    public String genseeRootUrl; // 直播域名
    public long refreshTimeout;
    public String teacherName;
    public String subjectCode; // 课程科目
    public int liveType = 0; // 0:直播课(默认),1:录播课

    /**
     * 课次上传讲义原因,复习课
     */
    public LessionReviewLimitDto lessionReviewLimitDto ;
    /**
     * The default -1 matches neither mode 1 nor mode 2.
     */
    public int modeType = -1; // 付费方式 1 按学生，2 按课程

    /**
     * 课程推荐地址
     */
    @SerializedName(value = "courseDetailUrl")
    public String recommendUrl;
    @SerializedName(value = "name")
    public String courseName;
    /**
     * densityType arrives here as a String, not a number.
     */
    @SerializedName(value = "densityType")
    public String courseType;

    public int getCourseLiveType() {
        return courseLiveType;
    }

    public LessionReviewLimitDto getLessionReviewLimitDto() {
        return lessionReviewLimitDto;
    }

    /**
     * 是否是重播
     *
     * @return true 是重播,false 直播
     */
    public boolean isRecordedLive() {
        // Only 1 counts as recorded; the default 0 and any other value give false.
        return liveType == 1;
    }

    public void setCourseLiveType(int courseLiveType) {
        this.courseLiveType = courseLiveType;
    }

    public void setLessionReviewLimitDto(LessionReviewLimitDto lessionReviewLimitDto) {
        this.lessionReviewLimitDto = lessionReviewLimitDto;
    }
}
