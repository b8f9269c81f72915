/*
 * A timed action identified by an event type and ID, with a start time, an expected duration, an
 * extra string payload and an executed flag. It fulfils the BaseAction timing contract from these
 * fields: the event timestamp is eventTime and the event duration is expectTime.
 */
package com.iflytek.elpmobile.pocketplayer.action;

/**
 * 基本的有独立eventType的action
 */
public class BaseEventAction extends BaseAction {
    private long eventTime;
    private String eventType;//事件类型
    private String eventId;//事件ID
    /**
     * Kept as an int, so it is widened to long in getEventDuration with no unit conversion.
     */
    private int expectTime;
    private String extraData;
    /**
     * Starts false and changes only through setExecuted.
     */
    private boolean isExecuted;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getExpectTime() {
        return expectTime;
    }

    public void setExpectTime(int expectTime) {
        this.expectTime = expectTime;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public boolean isExecuted() {
        return isExecuted;
    }

    public void setExecuted(boolean executed) {
        isExecuted = executed;
    }

    @Override
    public long getEventDuration() {
        return expectTime;
    }

    @Override
    public long getEventTimestamp() {
        return eventTime;
    }

}
