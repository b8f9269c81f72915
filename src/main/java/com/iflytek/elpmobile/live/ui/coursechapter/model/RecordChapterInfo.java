/*
 * Parsed chapter detail for one lesson: course and lesson ids, name, begin and end times,
 * lecturers, assistants, ordered sections and report state. RecordChapterModel fills it with Gson
 * from the chapter-detail reply string, matching JSON keys to field names.
 */
package com.iflytek.elpmobile.live.ui.coursechapter.model;

import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;

import java.util.List;

public class RecordChapterInfo {

    /**
     * Section status codes run from 0 to 4. RecordCourseChapterStepPartView compares part statuses
     * against these codes to choose its labels and line highlighting, so changing a code changes
     * how parts render.
     */
    public enum SectionStatus {
        NO_RESOURCE(0), LOCKED(1), NOT_ENTER(2), NO_COMPLETE(3), COMPLETE(4);

        int status;

        SectionStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * Assistants and lectures share the LectureInfo type and are kept as separate lists.
     */
    private List<LectureInfo> assistants;

    private String courseId;

    private List<LectureInfo> lectures;

    private long lessonBeginTime;

    private long lessonEndTime;

    private String lessonId;

    private String lessonName;

    /**
     * Gson fills this field by its name, while the accessors expose it as getLessonSections and
     * setLessonSections. Renaming the field would stop Gson from filling it, even though callers
     * would see no change.
     */
    private List<LessonSectionInfo> lessonSectionVOS;

    private int reportStatus;

    private String reportUrl;

    public List<LectureInfo> getAssistants() {
        return assistants;
    }

    public String getCourseId() {
        return courseId;
    }

    public List<LectureInfo> getLectures() {
        return lectures;
    }

    public long getLessonBeginTime() {
        return lessonBeginTime;
    }

    public long getLessonEndTime() {
        return lessonEndTime;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public List<LessonSectionInfo> getLessonSections() {
        return lessonSectionVOS;
    }

    public int getReportStatus() {
        return reportStatus;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setAssistants(List<LectureInfo> assistants) {
        this.assistants = assistants;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setLectures(List<LectureInfo> lectures) {
        this.lectures = lectures;
    }

    public void setLessonBeginTime(long lessonBeginTime) {
        this.lessonBeginTime = lessonBeginTime;
    }

    public void setLessonEndTime(long lessonEndTime) {
        this.lessonEndTime = lessonEndTime;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public void setLessonSections(List<LessonSectionInfo> sections) {
        this.lessonSectionVOS = sections;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }
}
