/*
 * Carries three plain values, a background URL, a target URL and a show flag, each read and
 * written through an accessor pair with no checks.
 */
package com.iflytek.elpmobile.pocket.ui.model;

public class ActivityConfig {
    private String backgroundUrl;
    private String url;
    private boolean isShow;

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns false until setIsShow is called.
     */
    public boolean isIsShow() {
        return isShow;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
