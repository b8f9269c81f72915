/*
 * Bean with private answer key, answer options text and user id fields. They are read and written
 * only through plain getters and setters that apply no checks, so each getter returns null until
 * its setter runs.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;

/**
 * 答题数据类
 */

public class JsAnswerInfo implements Serializable {

    /** 答案key */
    private String answerKey;

    /** 系统时下发的答案内容 */
    private String answerOptions;

    /** 用户标识 */
    private String userId;

    /**
     * 获取系统时下发的答案key
     */
    public String getAnswerKey() {
        return answerKey;
    }

    /**
     * 获取系统时下发的答案内容
     */
    public String getAnswerOptions() {
        return answerOptions;
    }

    /**
     * 获取用户标识
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 设置系统时下发的答案key
     */
    public void setAnswerKey(String answerKey) {
        this.answerKey = answerKey;
    }

    /**
     * 设置系统时下发的答案内容
     */
    public void setAnswerOptions(String answerOptions) {
        this.answerOptions = answerOptions;
    }

    /**
     * 设置用户标识
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
