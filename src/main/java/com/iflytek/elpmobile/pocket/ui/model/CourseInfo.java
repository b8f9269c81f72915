/*
 * Holds one course session's schedule and progress: ids, title, highlight, begin, end and delay
 * times, a progress string, a viewed flag, a watch count, a sort key and two status ints.
 * liveStatus starts as CLASS_NOT_START and the four CLASS_ constants name its values, while status
 * is a separate int with no default or rule here. The public assistType tells main courses (1)
 * from assist courses (2).
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class CourseInfo implements Serializable {

    private String id;

    private String courseId;// 轮播ID

    private String title;

    private String highlight;

    private long beginTime;

    private long endTime;

    /**
     * Stored like beginTime and endTime as a long, with no unit stated here.
     */
    private long delayTime;

    /**
     * Progress is kept as text, not a number.
     */
    private String progress;

    private int status;
    private boolean viewed;
    public static final int CLASS_NOT_START= 0;   //未开始
    public static final int CLASS_IS_LIVEING = 1;   //直播中
    public static final int CLASS_IS_END = 2;    //已结束
    public static final int CLASS_IS_ABOUT_TO_START = 3;    //即将开始
    private int watchCount;
    /**
     * setLiveStatus stores any int unchecked; besides the 0 to 2 listed on getLiveStatus,
     * CLASS_IS_ABOUT_TO_START (3) is also a defined value.
     */
    private int liveStatus = CLASS_NOT_START;
    private int sort;
    /**
     * Defaults to 0, for which isMainCourse and isAssistCourse both return false.
     */
    public int assistType;  //1:主课程,2:同步课程

    /**
     * 判断是否是主课程.
     * @return true表示为主课程.
     */
    public boolean isMainCourse() {
        return assistType == 1 ;
    }

    public boolean isAssistCourse(){
        return  assistType == 2;
    }

    /**
     * 该课时是否已经观看
     * @return
     */
    public boolean isViewed() {
        return viewed;
    }

    /**
     * 获取课次的当前状态 0:未开始      1:直播中      2:已结束
     * @return
     */
    public int getLiveStatus() {
        return liveStatus;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public String getCourseId() {
        return courseId;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getHighlight() {
        return highlight;
    }

    public String getId() {
        return id;
    }

    public String getProgress() {
        return progress;
    }

    public int getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }
    
    public int getWatchCount() {
		return watchCount;
	}

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    public void setWatchCount(int watchCount) {
		this.watchCount = watchCount;
	}
}
