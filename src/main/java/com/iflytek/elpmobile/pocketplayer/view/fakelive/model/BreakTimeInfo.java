/*
 * Holds one pause point in a video: the position, counted from the video start, at which playback
 * waits, and how long it waits. The working offset can be moved with its setter while the raw
 * offset keeps its own value.
 */
package com.iflytek.elpmobile.pocketplayer.view.fakelive.model;

import java.io.Serializable;

public class BreakTimeInfo implements Serializable {

    //从0开始算 等待的位置
    private long offsetFromVideoStart;

    /**
     * Second copy of the offset that changes independently of offsetFromVideoStart; the
     * two-argument constructor starts both at the same value, and only the three-argument
     * constructor or the setters can make them differ.
     */
    private long rawOffsetFromVideoStart;

    //需要等待的时间
    private long breakDuration;

    public BreakTimeInfo(long offsetFromVideoStart, long breakDuration) {
        this.offsetFromVideoStart = offsetFromVideoStart;
        this.rawOffsetFromVideoStart = offsetFromVideoStart;
        this.breakDuration = breakDuration;
    }

    /**
     * Used when the working offset already differs from the raw one at creation time.
     */
    public BreakTimeInfo(long offsetFromVideoStart, long rawOffsetFromVideoStart, long breakDuration) {
        this.offsetFromVideoStart = offsetFromVideoStart;
        this.rawOffsetFromVideoStart = rawOffsetFromVideoStart;
        this.breakDuration = breakDuration;
    }

    public long getBreakDuration() {
        return breakDuration;
    }

    public long getOffsetFromVideoStart() {
        return offsetFromVideoStart;
    }

    public long getRawOffsetFromVideoStart() {
        return rawOffsetFromVideoStart;
    }

    public void setBreakDuration(long breakDuration) {
        this.breakDuration = breakDuration;
    }

    public void setOffsetFromVideoStart(long offsetFromVideoStart) {
        this.offsetFromVideoStart = offsetFromVideoStart;
    }

    public void setRawOffsetFromVideoStart(long rawOffsetFromVideoStart) {
        this.rawOffsetFromVideoStart = rawOffsetFromVideoStart;
    }
}
