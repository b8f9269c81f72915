/*
 * Kinds of room exit, keyed by the strings exception, kickByAdmin, user and classOver.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import android.text.TextUtils;

/**
 * 退出房间类型
 */

public enum QuitType {
    EXCEPTION("exception"),
    ADMINKICK("kickByAdmin"),
    USER("user"),
    CLASSOVER("classOver");

    public String type;

    QuitType(String type) {
        this.type = type;
    }

    public static QuitType getTypeByValue (String type) {
        // An unknown or null string maps to EXCEPTION. Matching is case-sensitive, so "ClassOver"
        // also gives EXCEPTION.
        QuitType result = EXCEPTION;
        for (QuitType quitType : QuitType.values()) {
            if (TextUtils.equals(quitType.type, type)) {
                result = quitType;
                break;
            }
        }

        return result;
    }
}
