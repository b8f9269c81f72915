/*
 * Result of a recommendation task with private fields and no setters, so it is filled by
 * reflection-based parsing such as the Gson call in StudyRouteLoader. The three is methods compare
 * taskStatus with -1, 0 and 1.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model;

import java.io.Serializable;

public class RecommendStudyInfo implements Serializable {
    private String chapterId;
    private String gradeCode;
    private String platResourceId;
    private String specificResourceId;
    private String stageCode;
    private String subjectCode;
    private String userId;
    private int taskStatus; // -1失败,0未开始(处理中），1成功

    public String getChapterId() {
        return chapterId;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public String getPlatResourceId() {
        return platResourceId;
    }

    public String getSpecificResourceId() {
        return specificResourceId;
    }

    public String getStageCode() {
        return stageCode;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFail() {
        return taskStatus == -1;
    }

    /**
     * An unset int is 0, so a missing taskStatus reads as handling. Any value outside -1 to 1
     * makes all three checks false, and StudyRouteLoader then retries as it does for handling.
     */
    public boolean isHandling() {
        return taskStatus == 0;
    }

    public boolean isSuccess() {
        return taskStatus == 1;
    }

}
