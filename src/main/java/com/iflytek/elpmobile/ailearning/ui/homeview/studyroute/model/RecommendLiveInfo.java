package com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model;

import java.io.Serializable;
import java.util.List;

/**
 * One recommended live course on the study route card: its week tag, subject, course name, cover
 * image, whether it is the one to show first, and its lessons.
 */
public class RecommendLiveInfo implements Serializable {
    private String tag;
    private String subjectCode;
    private String subjectName;
    private String courseName;
    private String image;
    private boolean showStatus;
    private List<LessonInfo> lessons;

    public String getTag() {
        return tag;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getImage() {
        return image;
    }

    public boolean isShowStatus() {
        return showStatus;
    }

    public List<LessonInfo> getLessons() {
        return lessons;
    }

    public static class LessonInfo implements Serializable {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
