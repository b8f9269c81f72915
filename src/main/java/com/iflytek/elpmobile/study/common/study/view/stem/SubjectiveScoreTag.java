/*
 * Maps each self-assessment grade between its stored value and its display label. Lookups in both
 * directions fall back to CORRECT when the input is empty or matches nothing.
 */
package com.iflytek.elpmobile.study.common.study.view.stem;

import android.text.TextUtils;

public enum SubjectiveScoreTag {
    CORRECT("CORRECT","全对"),
    HALFCORRECT("HALFCORRECT","半对"),
    WRONG("WRONG","全错");

    private String value;
    private String name;

    SubjectiveScoreTag(String value,String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Scans values() in order with a case-sensitive match. Example: "WRONG" gives "全错", while null
     * or "wrong" gives "全对".
     */
    public static String getNameByValue(String value) {
        if(!TextUtils.isEmpty(value)) {
            for (SubjectiveScoreTag scoreTag : SubjectiveScoreTag.values()) {
                if(scoreTag.getValue().equals(value)) {
                    return scoreTag.getName();
                }
            }
        }
        return SubjectiveScoreTag.CORRECT.getName();
    }

    /**
     * Reverse of getNameByValue, used to turn a radio button's label into the stored value.
     */
    public static String getValueByName(String name) {
        if(!TextUtils.isEmpty(name)) {
            for (SubjectiveScoreTag scoreTag : SubjectiveScoreTag.values()) {
                if(scoreTag.getName().equals(name)) {
                    return scoreTag.getValue();
                }
            }
        }
        return SubjectiveScoreTag.CORRECT.getValue();
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * The setters change the single shared constant, so later lookups everywhere use the new text.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
