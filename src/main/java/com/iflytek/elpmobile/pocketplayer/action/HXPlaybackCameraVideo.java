/*
 * Describes a camera video segment for playback: its address, duration, creator, start and end
 * timestamps and a seek offset. The BaseAction timing contract is met by reporting startTimeStamp
 * as the event timestamp and duration as the event duration.
 */
package com.iflytek.elpmobile.pocketplayer.action;

public class HXPlaybackCameraVideo extends BaseAction {
    private String url;//播放地址
    private long duration;//视频时长
    private String creator;
    private String sourceVideoId;//视频ID
    private long startTimeStamp;
    private long endTimeStamp;
    /**
     * Defaults to 0 and is only stored and returned here.
     */
    private long seekTime;

    public HXPlaybackCameraVideo() {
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

    /**
     * endTimeStamp is not consulted, so if start plus duration and the end timestamp are set
     * separately, nothing here keeps them in agreement.
     */
    @Override
    public long getEventTimestamp() {
        return startTimeStamp;
    }
}
