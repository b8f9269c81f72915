/*
 * Holds two int counters, a course count and a homework count, which start at 0 and are stored as
 * given, with no range check.
 */
package com.iflytek.elpmobile.pocket.ui.model;

public class UserCountData {
    private int courseCount;    //选课数量
    private int homeworkCount;  // 作业数量

    public int getCourseCount() {
        return courseCount;
    }

    public int getHomeworkCount() {
        return homeworkCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public void setHomeworkCount(int homeworkCount) {
        this.homeworkCount = homeworkCount;
    }
}
