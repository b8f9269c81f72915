package com.iflytek.edu.statistics.content;

/**
 * App close record: the end time in milliseconds.
 */
public class CloseLogBean extends LogBaseBean {

    private long endTime;

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
