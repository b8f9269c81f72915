package com.iflytek.elpmobile.study.room.home.callback;

/**
 * What the study-room home asks of the app that hosts it: the signed-in user and the features the
 * app enables. The host hands an implementation to HomeModule.setUserCallback.
 */
public interface UserCallback {

    String getUserId();

    String getUserName();

    String getUserGrade();

    String getUserHeadUrl();

    String getHeadPhotoUrl();

    /** A route the home opens once after start, or empty. */
    String getLaunchRoute();

    /** Whether the user's account is activated. */
    boolean isActive();

    boolean isDoubleTeacherEnabled();

    boolean isPocketCourseEnabled();

    boolean isTaskCenterEnabled();

    /** Called after the task list changed. */
    void onTaskListChanged();

    /** The grade code the user chose on this home, or empty. */
    String s();

    /** The grade code of the user's account, or empty. */
    String n();

    /** Saves the grade code the user chose. */
    void i(String gradeCode);
}
