/*
 * Maps answer-mode code strings to constants. getTypeByValue compares with TextUtils.equals and
 * falls back to SHEET, so "004" gives SPEECH while null or "003" give SHEET.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import android.text.TextUtils;

/**
 * 答题类型
 */
public enum AnswerType {

    LIGHTSPEECH("010"),  //轻提问
    SHEET("001"), //答题卡
    PAPER("002"),  //纸质答题卡
    SPEECH("004"),  //语音
    MUTIL("007"),
    ;


    public String type;

    private AnswerType(String type) {
        this.type = type;
    }

    public static AnswerType getTypeByValue(String type) {
        AnswerType answerType = AnswerType.SHEET;

        for(AnswerType type1 : AnswerType.values()){
            if (TextUtils.equals(type1.type, type)) {
                answerType = type1;
                break;
            }
        }

        return answerType;
    }
}
