/*
 * Mutable pair of a provider name and a URL, built with no arguments. Both fields stay null until
 * set. UploadState holds one as its checkDetail.
 */
package com.iflytek.edu.upload.newer.bean;

public class SafetyCheckInfo {
    private String provider;
    private String url;

    public String getUrl() {
        return this.url;
    }

    public String getProvider() {
        return this.provider;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }
}
