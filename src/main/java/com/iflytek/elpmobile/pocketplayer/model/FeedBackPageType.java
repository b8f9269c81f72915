/*
 * Two page types with codes 0 and 2, where getTypeByValue returns DETAILPAGE only for 2 and
 * LISTPAGE for 0, 1 or any other code.
 */
package com.iflytek.elpmobile.pocketplayer.model;

/**
 * 反馈页面类型
 */
public enum FeedBackPageType {
    LISTPAGE(0), DETAILPAGE(2);
    public int type;

    FeedBackPageType(int type) {
        this.type = type;
    }

    public static FeedBackPageType getTypeByValue(int value) {
        FeedBackPageType result = LISTPAGE;
        for (FeedBackPageType type: values()) {
            if (type.type == value) {
                result = type;
                break;
            }
        }
        return result;
    }
}
