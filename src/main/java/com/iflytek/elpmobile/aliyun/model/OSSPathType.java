package com.iflytek.elpmobile.aliyun.model;

/**
 * The storage folder an OSS token grants; sent as the "path" of the token request.
 */
public enum OSSPathType {
    KDKT("kdkt"),
    ZYZX("zyzx");

    private final String path;

    OSSPathType(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
