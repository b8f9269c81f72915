/*
 * Describes one recorded classroom event with a timestamp, a code, a description, a raw string
 * payload, a relative time in seconds and two playback flags. executed stores the triggered state
 * as 0 or 1 and is read and written through isDone and setDone.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;

/**
 * 描述学生互动事件基类（包括轻课堂互动、举手发言、抢云笔、奖励星星）
 *
 */
public class RecordClassBaseActionInfo implements Serializable {

    /**
     * 时间戳
     */
    private long eventTimestamp;

    /**
     * 事件编码
     */
    private int eventCode;

    /**
     * 描述
     */
    private String eventDesc;

    /**
     * 是否需要暂停
     */
    public boolean isNeedPause = false;

    /**
     * 是否触发过
     */
    public int executed = 0;

    /**
     * 相对时间
     */
    public int relativeSecs;

    /**
     * 事件数据
     */
    private String eventData;

    public int getEventCode() {
        return eventCode;
    }

    /**
     * The payload is kept as an unparsed string.
     */
    public String getEventData() {
        return eventData;
    }

    public String getEventDesc() {
        return eventDesc;
    }

    public long getEventTimestamp() {
        return eventTimestamp;
    }

    public boolean isDone() {
        // Only exactly 1 counts as done; any other value, such as 2, reads as not done.
        return executed == 1;
    }

    public void setDone(boolean isDone) {
        if (isDone) {
            executed = 1;
        } else {
            executed = 0;
        }
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public void setEventTimestamp(long eventTimestamp) {
        this.eventTimestamp = eventTimestamp;
    }
}
