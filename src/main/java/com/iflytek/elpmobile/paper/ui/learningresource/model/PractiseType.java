/*
 * Maps each practice kind to a string value and a display label, and looks a kind up by its value.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import android.text.TextUtils;

import java.io.Serializable;

public enum PractiseType implements Serializable {

    SECRETPAPER("t17SecretPaper", "模考"),
    RECOMMEND("t18RecExercise", "冲刺"),
    FRONTPAGE("t21FrontPageExcercise", "刷题"),
    ANCHOR("t19AnchorExercise", "提分");

    private String describe;
    private String value;

    PractiseType(String value, String describe) {
        this.value = value;
        this.describe = describe;
    }

    /**
     * Returns the constant whose value equals the argument exactly, case included, so
     * "t18RecExercise" gives RECOMMEND. Null, empty or unmatched input gives null, which callers
     * must handle.
     */
    public static PractiseType getTypeByValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            for (PractiseType practiseType : PractiseType.values()) {
                if (practiseType.getValue().equals(value)) {
                    return practiseType;
                }
            }
        }
        return null;
    }

    public String getDescribe() {
        return describe;
    }

    public String getValue() {
        return value;
    }

    /**
     * Enum constants are shared by the whole process, so changing describe or value here changes
     * it everywhere, and getTypeByValue then matches the new value.
     */
    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
