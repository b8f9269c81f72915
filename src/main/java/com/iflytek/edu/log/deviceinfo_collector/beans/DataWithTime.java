/*
 * Pairs a Float value, which may be null because it is boxed, with a long time. The constructor
 * sets both, and setters can replace either later.
 */
package com.iflytek.edu.log.deviceinfo_collector.beans;

public class DataWithTime {
    private Float data;
    private long time;

    public DataWithTime(Float data, long time) {
        this.data = data;
        this.time = time;
    }

    public Float getData() {
        return data;
    }

    public long getTime() {
        return time;
    }

    public void setData(Float data) {
        this.data = data;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
