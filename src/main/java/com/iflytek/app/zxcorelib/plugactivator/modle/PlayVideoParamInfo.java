/*
 * Serializable parameters for opening video playback. It adds a video name and URL to the base
 * module parameters. The plain getters and setters do no checks, so either value may be null.
 */
package com.iflytek.app.zxcorelib.plugactivator.modle;

import java.io.Serializable;

/**
 * 打开视频播放的参数：模块名、视频名与视频地址
 */
public class PlayVideoParamInfo extends BaseModuleParamInfo implements Serializable {

    private String videoName;
    private String videoUrl;

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
