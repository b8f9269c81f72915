package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;

/**
 * 题目的微课视频。
 */
public class MicroVideosBean implements Serializable {

    private String title;
    private String thumbnail;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }
}
