/*
 * Serializable holder for one video's name, URL, duration and pixel size. The public fields and
 * the getters and setters read and write the same values. videoDuration is read as seconds,
 * because the controller multiplies it by 1000. QaVideoView compares models by reference, so
 * passing the same object again resumes playback instead of reloading it.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record.video;

import java.io.Serializable;

public class QaVideoModel implements Serializable {
    //名字
    public String videoName;
    public String videoUrl;
    public int videoDuration;
    public int width;
    public int height;



    public int getHeight() {
        return height;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
