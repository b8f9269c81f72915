/*
 * Pairs a long writeTime with one Data payload as a mutable bean; TrajectoryRequest holds a list
 * of these entries.
 */
package com.iflytek.mode.request.wr;

public class Content {
    private long writeTime;
    private Data data;

    public Data getData() {
        return data;
    }

    public long getWriteTime() {
        return writeTime;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setWriteTime(long writeTime) {
        this.writeTime = writeTime;
    }
}
