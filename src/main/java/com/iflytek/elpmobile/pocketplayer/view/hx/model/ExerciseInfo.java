/*
 * Serializable bean locating one exercise by its exercise, package, resource, study route and
 * subject ids, plus its remaining time. All values are strings with plain accessors, so nothing is
 * parsed or checked here.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import java.io.Serializable;

public class ExerciseInfo implements Serializable {
    private String exerciseId;
    // 学习包ID
    private String packageId;
    // 剩余时间
    private String remainSeconds;
    // 资源Id
    private String resourceId;
    // 学习路径ID
    private String studyRouteId;
    // 科目ID
    private String subjectId;

    public String getExerciseId() {
        return exerciseId;
    }

    public String getPackageId() {
        return packageId;
    }

    /**
     * Remaining seconds come back as the raw string, so callers must parse it and handle null or
     * non-numeric text themselves.
     */
    public String getRemainSeconds() {
        return remainSeconds;
    }


    public String getResourceId() {
        return resourceId;
    }

    public String getStudyRouteId() {
        return studyRouteId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setRemainSeconds(String remainSeconds) {
        this.remainSeconds = remainSeconds;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setStudyRouteId(String studyRouteId) {
        this.studyRouteId = studyRouteId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }
}
