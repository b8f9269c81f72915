/*
 * Maps lesson kinds to integer codes, GUIDE 1 and HX_LIVE 2, with lookup by code and by ordinal.
 */
package com.iflytek.elpmobile.pocketplayer.model;

/**
 * 课程类型
 */

public enum LessonType {
    GUIDE(1),
    HX_LIVE(2);

    private int value;

    LessonType(int value) {
        this.value = value;
    }

    public static LessonType getTypeByValue(int value) {
        // Unknown codes such as 0 return null, so callers must null-check.
        LessonType result = null;
        for (LessonType type : LessonType.values()) {
            if (type.getValue() == value) {
                result = type;
                break;
            }
        }

        return result;
    }

    public int getValue() {
        return value;
    }

    /**
     * value lives on the shared enum constant, so changing it changes what getTypeByValue matches
     * for every caller.
     */
    public void setValue(int value) {
        this.value = value;
    }

		public LessonType getStatus( int ordinal )
    {
        // Indexes by declaration order, not by code: 0 gives GUIDE and 1 gives HX_LIVE. Any other
        // index throws ArrayIndexOutOfBoundsException.
        return values()[ordinal];
    }
}
