/*
 * Maps the four resource types to codes 1 to 4, and getTypeByValue falls back to OTHERS, so an
 * unmatched code such as 0 and the code 4 both give OTHERS.
 */
package com.iflytek.elpmobile.pocketplayer.model;

/**
 * 反馈资源类型
 */
public enum FeedBackResourceType {
    ARTICLE(1), PICTURE(2), VIDEO(3), OTHERS(4);
    public int type;

    FeedBackResourceType(int type) {
        this.type = type;
    }

    public static FeedBackResourceType getTypeByValue(int value) {
        FeedBackResourceType result = OTHERS;
        for (FeedBackResourceType type: values()) {
            if (type.type == value) {
                result = type;
                break;
            }
        }
        return result;
    }
}
