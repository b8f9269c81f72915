/*
 * Maps the five course kinds to codes 0 to 4, and getTypeByValue returns the first matching
 * constant or NORMAL for any other code, e.g. 9 gives NORMAL.
 */
package com.iflytek.elpmobile.pocketplayer.model;

public enum CourseType {
    NORMAL(0), MAIN(1), BEFORCLASS(2),AI(3),AITEST(4);
    public int type;

    CourseType(int type) {
        this.type = type;
    }

    public static CourseType getTypeByValue(int value) {
        CourseType result = NORMAL;
        for (CourseType type: values()) {
            if (type.type == value) {
                result = type;
                break;
            }
        }
        return result;
    }
}
