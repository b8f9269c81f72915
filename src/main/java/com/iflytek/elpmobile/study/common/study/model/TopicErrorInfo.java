package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;

/**
 * 题目纠错的错误类型（topicCorrectInfo 中的一项）。
 */
public class TopicErrorInfo implements Serializable {

    private int errorCode;
    private String errorDesc;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }
}
