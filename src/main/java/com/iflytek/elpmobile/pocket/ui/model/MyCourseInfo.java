/*
 * One row of the my-courses list. As a Course, it fits the shared course list. Its fields are set
 * and read through plain accessors, with no checks and no derived values.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

/**
 * A course of "my courses": times, live type, lesson counts, whether it ended, and its lecturers.
 */
public class MyCourseInfo extends Course {
    private String id;
    private String name;
    /**
     * The begin and end times are longs whose unit this class does not fix. Nothing checks that
     * the end comes after the begin.
     */
    private long beginTime;
    private long endTime;
    /**
     * The live type is a bare int code; its values are not defined here.
     */
    private int courseLiveType;
    /**
     * The three lesson counts are stored independently and none is derived from the others. For
     * example, the ended count plus the not-to-watch count need not equal the total.
     */
    private int totalLessionCount;
    private int endLessionCount;
    private int notToWatchLessionCount;
    /**
     * This flag is its own field and is not computed from endTime or the lesson counts.
     */
    private boolean end;
    /**
     * The setter stores the given list and the getter returns that same reference, without
     * copying. It is null until set.
     */
    private List<LectureInfo> lectures;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getCourseLiveType() {
        return courseLiveType;
    }

    public void setCourseLiveType(int courseLiveType) {
        this.courseLiveType = courseLiveType;
    }

    public int getTotalLessionCount() {
        return totalLessionCount;
    }

    public void setTotalLessionCount(int totalLessionCount) {
        this.totalLessionCount = totalLessionCount;
    }

    public int getEndLessionCount() {
        return endLessionCount;
    }

    public void setEndLessionCount(int endLessionCount) {
        this.endLessionCount = endLessionCount;
    }

    public int getNotToWatchLessionCount() {
        return notToWatchLessionCount;
    }

    public void setNotToWatchLessionCount(int notToWatchLessionCount) {
        this.notToWatchLessionCount = notToWatchLessionCount;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public List<LectureInfo> getLectures() {
        return lectures;
    }

    public void setLectures(List<LectureInfo> lectures) {
        this.lectures = lectures;
    }
}
