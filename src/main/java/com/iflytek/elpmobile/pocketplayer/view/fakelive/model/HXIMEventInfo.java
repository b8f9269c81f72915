/*
 * Serializable record of one IM event: its recording timestamp, message type, type-specific extra
 * data, an IM type and an int time offset. The accessors for recordTime and messageType are named
 * eventTime and eventType, so the field names and the getter/setter names do not match.
 */
package com.iflytek.elpmobile.pocketplayer.view.fakelive.model;

import java.io.Serializable;

public class HXIMEventInfo implements Serializable {

    // 时间戳，事件记录点的视频录制绝对时间，比如 1589252993125
    private long recordTime;

    // 消息类型
    private String messageType;

    // 扩展字段
    // 事件详情，不同type的事件包含的信息不同
    private String extraData;

    private String imType;
    private int timeOffset;

    /**
     * Returns recordTime, the absolute recording timestamp, under the event name.
     */
    public long getEventTime() {
        return recordTime;
    }

    public String getEventType() {
        return messageType;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getImType() {
        return imType;
    }

    /**
     * Held as int, unlike the long recordTime.
     */
    public int getTimeOffset() {
        return timeOffset;
    }

    public void setEventTime(long result) {
        recordTime = result;
    }

    public void setEventType(String result) {
        messageType = result;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setImType(String imType) {
        this.imType = imType;
    }
    public void setTimeOffset(int result) {
        timeOffset = result;
    }

}
