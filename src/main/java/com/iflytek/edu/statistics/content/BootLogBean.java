package com.iflytek.edu.statistics.content;

/**
 * App start record: the start time in milliseconds.
 */
public class BootLogBean extends LogBaseBean {

    private long strTime;

    public long getStrTime() {
        return strTime;
    }

    public void setStrTime(long strTime) {
        this.strTime = strTime;
    }
}
