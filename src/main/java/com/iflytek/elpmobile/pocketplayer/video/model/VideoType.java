/*
 * Serializable video kind: NORMAL (code 0) for recorded video, ZX_DIVERSION (code 1) for the
 * diversion player.
 */
package com.iflytek.elpmobile.pocketplayer.video.model;

import java.io.Serializable;

/**
 * 自定义视频类型
 *
 * */
public enum VideoType implements Serializable{

    NORMAL(0),//默认，正常录播视频
    ZX_DIVERSION(1); //资源页知学引流播放器

    private int videoType;

    VideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getVideoType() {
        return videoType;
    }
}
