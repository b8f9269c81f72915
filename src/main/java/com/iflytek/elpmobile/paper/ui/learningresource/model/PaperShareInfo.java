/*
 * A read-only bean: a missing show flag leaves the default false and missing strings stay null,
 * since only getters exist.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

/**
 * Share settings of a paper, parsed from the server's response.
 */
public class PaperShareInfo {

    private String title;
    private String content;
    private String imgUrl;
    private String targetUrl;
    private boolean show;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public boolean isShow() {
        return show;
    }
}
