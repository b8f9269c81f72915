package com.iflytek.elpmobile.aliyun.model;

/**
 * The app an OSS token is requested for; sent as the "appId" of the token request.
 */
public enum OSSAppId {
    ZX_APP("zx_app");

    private final String appId;

    OSSAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
