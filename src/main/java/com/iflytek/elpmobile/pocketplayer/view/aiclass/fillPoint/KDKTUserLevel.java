/*
 * Maps the one-letter codes A, B and C to three user levels, each with a description, and looks a
 * level up by its code.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.fillPoint;

import android.text.TextUtils;

public enum KDKTUserLevel {
    LEARN_BEST("A", "学优"),
    LEARN_MID("B", "学中"),
    LEARN_DIFFICULT("C", "学困");

    public String level;
    public String desc;

    KDKTUserLevel(String level, String desc) {
        this.level = level;
        this.desc = desc;
    }

    /**
     * Returns the first constant whose code matches. Unknown or null values fall back to
     * LEARN_BEST; for example, "D" gives LEARN_BEST.
     */
    public static KDKTUserLevel getLevelByValue(String levelValue) {
        KDKTUserLevel statusByType = LEARN_BEST;
        for (KDKTUserLevel status : KDKTUserLevel.values()) {
            if (TextUtils.equals(status.getLevel(), levelValue)) {
                statusByType = status;
                break;
            }
        }
        return statusByType;
    }

    public String getDesc() {
        return desc;
    }

    public String getLevel() {
        return level;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Changes the shared constant for the whole process, which also changes getLevelByValue
     * lookups and FillPointDialog's level check.
     */
    public void setLevel(String level) {
        this.level = level;
    }
}
