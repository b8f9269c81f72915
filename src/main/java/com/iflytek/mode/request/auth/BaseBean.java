/*
 * Header used by AuthRequest, holding app id, df, timestamp, uid and version as strings. Each
 * getter passes its field through BaseUtils.getString and each setter stores the value unchanged.
 * Unlike Base, the fields start as null and getVersion applies no default.
 */
package com.iflytek.mode.request.auth;

import com.iflytek.utils.BaseUtils;

import java.io.Serializable;

/**
 * Implements Serializable without declaring a serialVersionUID, so the JVM derives one from the
 * class shape, and adding or renaming members changes it.
 */
public class BaseBean implements Serializable {

    private String appId;
    private String df;
    private String timestamp;
    private String uid;
    private String version;

    public BaseBean() {
    }

    public String getAppId() {
        return BaseUtils.getString(appId);
    }

    public String getDf() {
        return BaseUtils.getString(df);
    }

    public String getTimestamp() {
        return BaseUtils.getString(timestamp);
    }

    public String getUid() {
        return BaseUtils.getString(uid);
    }

    public String getVersion() {
        return BaseUtils.getString(version);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDf(String df) {
        this.df = df;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
