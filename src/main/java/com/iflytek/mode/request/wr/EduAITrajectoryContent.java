/*
 * Wraps one EduAITrajectoryPointInfoParam together with a long writeTime; EduAITrajectoryRequest
 * sends a list of these as its content.
 */
package com.iflytek.mode.request.wr;

public class EduAITrajectoryContent {
    private long writeTime;
    private EduAITrajectoryPointInfoParam data;

    public long getWriteTime() {
        return writeTime;
    }

    public EduAITrajectoryPointInfoParam getData() {
        return data;
    }

    public void setWriteTime(long writeTime) {
        this.writeTime = writeTime;
    }

    public void setData(EduAITrajectoryPointInfoParam data) {
        this.data = data;
    }
}
