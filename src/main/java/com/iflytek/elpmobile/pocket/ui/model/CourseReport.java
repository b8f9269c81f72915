/*
 * Holds a whole-course report: name, begin and end times, a report URL, lectures, per-lesson
 * reports, a long-course flag and a payment mode. Several accessors use names other than their
 * fields, e.g. getCourseReportUrl returns webReportUrl and getLessonReport returns lessionDTOs.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

/**
 * 课程总报告
 */
public class CourseReport implements Serializable {
    private String webReportUrl;
    private String courseName;

    private long courseBeginTime;
    private long courseEndTime;

    /**
     * Boxed Boolean, so isLongCourse() returns null when unset, and a caller that unboxes that
     * result throws NullPointerException.
     */
    private Boolean isLongCourse;
    /**
     * lectures, isLongCourse and modeType have getters but no setters here.
     */
    private List<LectureInfo> lectures;
    private List<LessonReport> lessionDTOs;
    private int modeType; //1=》按人头;2=》按课次;

    public long getBeginTime() {
        return courseBeginTime;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseReportUrl() {
        return webReportUrl;
    }

    public long getEndTime() {
        return courseEndTime;
    }

    public List<LectureInfo> getLectures() {
        return lectures;
    }

    public List<LessonReport> getLessonReport() {
        return lessionDTOs;
    }
    
    public int getModeType() {
		return modeType;
	}

    public Boolean isLongCourse() {
        return isLongCourse;
    }

    public void setBeginTime(long courseBeginTime) {
        this.courseBeginTime = courseBeginTime;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseReportUrl(String webReportUrl) {
        this.webReportUrl = webReportUrl;
    }

    public void setEndTime(long courseEndTime) {
        this.courseEndTime = courseEndTime;
    }

    public void setLessonReport(List<LessonReport> lessionDTOs) {
        this.lessionDTOs = lessionDTOs;
    }
}
