/*
 * A video playback action with an address, start and end timestamps, duration, seek offset and
 * creator. Its event timestamp is startTimeStamp and its event duration is duration, matching the
 * camera video action's timing contract.
 */
package com.iflytek.elpmobile.pocketplayer.action;

public class HXVideoAction extends BaseAction {
    /**
     * Starts with a fixed default address, so getUrl returns that value until setUrl replaces it.
     */
    private String url = "http://vod.example/sample/f0.mp4";//播放地址
    private long startTimeStamp;
    private long endTimeStamp;
    private long duration;//视频时长
    private long seekTime;
    private String creator;
    private String sourceVideoId;//视频ID

    public HXVideoAction() {
    }

    public long getSeekTime() {
        return seekTime;
    }

    public void setSeekTime(long seekTime) {
        this.seekTime = seekTime;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    @Override
    public long getEventDuration() {
        return duration;
    }

    @Override
    public long getEventTimestamp() {
        // endTimeStamp plays no part in the timing contract, so it can disagree with start plus
        // duration.
        return startTimeStamp;
    }
}
