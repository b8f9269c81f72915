/*
 * Extends Course with teacher name, title, sort order, a viewed flag, a live status and an assist
 * type.
 */
package com.iflytek.elpmobile.pocket.ui.model;

public class TodayCourse extends Course {
    /**
     * These fields are public as well as having getters and setters, so they can change without
     * going through the setters.
     */
    public String teacherName;
    public int sort;
    public boolean viewed;
    public String title;
    public int liveStatus;
    private int assistType;	//辅导班类型 1：主要辅导班，2：补充辅导班
    
    /**
     * assistType has no setter here and defaults to 0; both checks test exact values, so 0 or any
     * number other than 1 and 2 makes both return false.
     */
    public boolean isAssistCourse() {
		return assistType==2;
	}
    
    public boolean isMainCourse() {
		return assistType==1;
	}
	

	public int getLiveStatus() {
		return liveStatus;
	}
	
	public void setLiveStatus(int liveStatus) {
		this.liveStatus = liveStatus;
	}

	public int getSort() {
        return sort;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTitle() {
        return title;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }
}
