/*
 * Holds int topic-type constants; the interface declares no methods.
 */
package com.iflytek.elpmobile.pocketplayer.entity.object;

public interface TopicType {
    public static final int DEFAULT = 0;
    // 多选猜答案
    public static final int MULTIPLE_SELECTED_TOPICS = 8;
}
