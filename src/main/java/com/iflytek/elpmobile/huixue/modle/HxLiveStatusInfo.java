/*
 * Live room status read from server data: three raw ints with getters only, whose meanings the
 * class comment gives.
 */
package com.iflytek.elpmobile.huixue.modle;

import java.io.Serializable;

/**
 * 直播间状态：status 3 为已结束，lessonType 取 {@link LessonType} 的值，playbackStatus 1 为回放已生成
 */
public class HxLiveStatusInfo implements Serializable {

    private int status;
    private int lessonType;
    private int playbackStatus;

    public int getStatus() {
        return status;
    }

    public int getLessonType() {
        return lessonType;
    }

    public int getPlaybackStatus() {
        return playbackStatus;
    }
}
