/*
 * Models a recorded course's detail as Gson fills it from the course-detail reply in
 * RecordCourseMainModel: course id, name and time range, the teachers and head teachers, and a
 * list of lesson packages. Each package carries a name, a weekly-report status and link, and its
 * lessons. Each lesson carries its category, id, name, times, live status, progress text, locked
 * and viewed flags, and its section list. The outer class and the packages extend Course, and the
 * nested types are inner classes, not static ones.
 */
package com.iflytek.elpmobile.pocket.ui.coursehomepage.model;

import com.iflytek.elpmobile.live.ui.coursechapter.model.LessonSectionInfo;
import com.iflytek.elpmobile.pocket.ui.model.Course;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;

import java.util.List;

public class SpecialRecordCourseInfo extends Course {

    /**
     * 课程
     */
    private String courseId;
    private String courseName;
    /**
     * Begin and end times are raw long values taken as given from the reply; nothing here orders
     * or converts them.
     */
    private long courseBeginTime;
    private long courseEndTime;

    /**
     * 老师
     */
    private List<LectureInfo> lectures;
    /**
     * 班主任
     */
    private List<LectureInfo> assistants;

    /**
     * Gson binds by field name, so this field, not the getter name, decides the JSON key; renaming
     * it would stop the package list from being filled.
     */
    private List<LessonPackage> lessonPackageVOS;



    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public long getCourseBeginTime() {
        return courseBeginTime;
    }

    public void setCourseBeginTime(long courseBeginTime) {
        this.courseBeginTime = courseBeginTime;
    }

    public long getCourseEndTime() {
        return courseEndTime;
    }

    public void setCourseEndTime(long courseEndTime) {
        this.courseEndTime = courseEndTime;
    }

    public List<LectureInfo> getLectures() {
        return lectures;
    }

    public void setLectures(List<LectureInfo> lectures) {
        this.lectures = lectures;
    }

    public List<LectureInfo> getAssistants() {
        return assistants;
    }

    public void setAssistants(List<LectureInfo> assistants) {
        this.assistants = assistants;
    }

    /**
     * Returns the stored list itself, which is null when the reply had no such key.
     */
    public List<LessonPackage> getLessonPackages() {
        return lessonPackageVOS;
    }

    public void setLessonPackages(List<LessonPackage> lessons) {
        this.lessonPackageVOS = lessons;
    }


    /**
     * An inner class, so each instance belongs to an enclosing SpecialRecordCourseInfo; code
     * outside must create it through an outer instance.
     */
    public class LessonPackage extends Course {
        /**
         * 课程
         */
        private String packageName;
        /**
         * Stored as a raw int; WeekReportStatus in this package names the values -1, 0 and 1 for
         * none, to-do and finished.
         */
        private int weekReportStatus;
        private String weekReportUrl;
        /**
         * Also bound by field name, as lessonVOS, while its accessors are getLessons and
         * setLessons.
         */
        private List<Lesson> lessonVOS;

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public int getWeekReportStatus() {
            return weekReportStatus;
        }

        public void setWeekReportStatus(int weekReportStatus) {
            this.weekReportStatus = weekReportStatus;
        }

        public String getWeekReportUrl() {
            return weekReportUrl;
        }

        public void setWeekReportUrl(String weekReportUrl) {
            this.weekReportUrl = weekReportUrl;
        }

        public List<Lesson> getLessons() {
            return lessonVOS;
        }

        public void setLessons(List<Lesson> lessonVOS) {
            this.lessonVOS = lessonVOS;
        }
    }

    public class Lesson {
        /**
         * 课程
         */
        private LessonCategory lessionCategory;

        private String lessonId;
        private String lessonName;
        private long beginTime;
        private long endTime;

        /**
         * Starts at 0 and stays 0 when the reply carries no liveStatus.
         */
        private int liveStatus = 0;
        /**
         * Kept as text, not a number, so callers must parse it if they need a numeric value.
         */
        private String progress;
        private boolean locked;
        private boolean viewed;

        //章节列表
        private List<LessonSectionInfo> lessonSectionVOS;

        public LessonCategory getLessionCategory() {
            return lessionCategory;
        }

        public void setLessionCategory(LessonCategory lessionCategory) {
            this.lessionCategory = lessionCategory;
        }

        public String getLessonId() {
            return lessonId;
        }

        public void setLessonId(String lessonId) {
            this.lessonId = lessonId;
        }

        public String getLessonName() {
            return lessonName;
        }

        public void setLessonName(String lessonName) {
            this.lessonName = lessonName;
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

        public int getLiveStatus() {
            return liveStatus;
        }

        public void setLiveStatus(int liveStatus) {
            this.liveStatus = liveStatus;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public boolean isLocked() {
            return locked;
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }

        public boolean isViewed() {
            return viewed;
        }

        public void setViewed(boolean viewed) {
            this.viewed = viewed;
        }

        public List<LessonSectionInfo> getLessonSections() {
            return lessonSectionVOS;
        }

        public void setLessonSections(List<LessonSectionInfo> lessonSections) {
            this.lessonSectionVOS = lessonSections;
        }

    }
}
