/*
 * Describes one student for ranking rows: avatar link, user id, name and exercise right rate.
 * DTPkRankAdapter compares userId with the current user's id to pick the name and background.
 */
package com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model;

import java.io.Serializable;

public class StudentInfo implements Serializable {

    private String avatar;
    /**
     * Declared as Integer rather than int, so an unset rate reads as null instead of 0. Unboxing a
     * null rate throws.
     */
    private Integer exerciseRightRate;
    private String userId;
    private String userName;

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getExerciseRightRate() {
        return exerciseRightRate;
    }

    public void setExerciseRightRate(Integer exerciseRightRate) {
        this.exerciseRightRate = exerciseRightRate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
