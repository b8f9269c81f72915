/*
 * Maps string codes to three guide modes, looked up through getTypeByValue.
 */
package com.iflytek.elpmobile.pocketplayer.model.guidelearn;

import android.text.TextUtils;

import java.io.Serializable;

public enum GuideType implements Serializable {
    PRE_GUIDE("pre_guide"),//课前预习
    REALTIME_GUIDE("realtime_guide"),//实时指导
    ONEKEY_GUIDE("onekey_guide"),//一键补救
    ;

    //根据值获得类型
    public static GuideType getTypeByValue(String value) {
        // TextUtils.equals treats two nulls as equal, but no constant starts with a null code, so
        // null and unknown strings both end in a null return.
        for (GuideType type : values()) {
            if (TextUtils.equals(type.getValue(), value)) {
                return type;
            }
        }
        return null;
    }

    private String value;

    GuideType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Changes the code of a shared enum constant for the whole process, which also changes what
     * getTypeByValue matches.
     */
    public void setValue(String value) {
        this.value = value;
    }
}
