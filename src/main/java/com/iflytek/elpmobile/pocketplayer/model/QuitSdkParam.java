/*
 * Exit parameters: trial and finished flags, the lesson, course and resource ids being left, and
 * whether the next lesson follows on.
 */
package com.iflytek.elpmobile.pocketplayer.model;

public class QuitSdkParam {
    /**
     * 是否体验课
     */
    public boolean isExperience;
    /**
     * 是否完成课程
     */
    public boolean finished;
    /**
     * 退出的课程: 课包、学习路线、资源
     */
    public String lessonId;
    public String courseId;
    public String resourceId;
    /**
     * 是否连堂进入的下一节课
     */
    public boolean nextLesson;

    /**
     * Setters only assign. isExperience and finished have no setter and are written directly.
     */
    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setNextLesson(boolean nextLesson) {
        this.nextLesson = nextLesson;
    }
}
