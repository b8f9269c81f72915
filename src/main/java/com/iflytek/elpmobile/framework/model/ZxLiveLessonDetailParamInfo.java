/*
 * Passes a live lesson's course title, lesson id and access token to a module screen, building on
 * the shared BaseModuleParamInfo. It has plain getters and setters and no checks.
 */
package com.iflytek.elpmobile.framework.model;

import com.iflytek.app.zxcorelib.plugactivator.modle.BaseModuleParamInfo;

public class ZxLiveLessonDetailParamInfo extends BaseModuleParamInfo {
    private String courseTitle;
    private String lessonId;
    /**
     * Stored as a plain string, with no check for empty or null.
     */
    private String zxToken;

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getZxToken() {
        return zxToken;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setZxToken(String zxToken) {
        this.zxToken = zxToken;
    }


}
