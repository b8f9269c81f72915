/*
 * Holds the shared request header fields that the request classes in this document embed as their
 * base member. Every string starts as "" and the extension map starts empty. Getters for appId,
 * df, uid, requestId and aiInfo pass the stored value through BaseUtils.getString, and getVersion
 * substitutes a fixed default. getAccessToken, getPlatform and getExtBase return the field as
 * stored.
 */
package com.iflytek.mode.request;

import com.iflytek.utils.BaseUtils;

import java.util.HashMap;
import java.util.Map;

public class Base {

    private String appId;

    private String version;

    private String df;

    private String uid;

    private String requestId;

    private String aiInfo;

    private String platform;

    private String accessToken;

    private Map<String, String> extBase;

    /**
     * Sets every string to "" and extBase to a new empty HashMap, so a fresh instance has no null
     * field until a setter stores one.
     */
    public Base() {
        this.appId = "";
        this.version = "";
        this.df = "";
        this.uid = "";
        this.requestId = "";
        this.accessToken = "";
        this.aiInfo = "";
        this.platform = "";
        this.extBase = new HashMap<>();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAiInfo() {
        return BaseUtils.getString(aiInfo);
    }

    public String getAppId() {
        return BaseUtils.getString(appId);
    }

    public String getDf() {
        return BaseUtils.getString(df);
    }

    /**
     * Returns the stored map itself, so entries a caller puts into it change this object.
     */
    public Map<String, String> getExtBase() {
        return extBase;
    }

    public String getPlatform() {
        return platform;
    }

    public String getRequestId() {
        return BaseUtils.getString(requestId);
    }

    public String getUid() {
        return BaseUtils.getString(uid);
    }

    /**
     * When BaseUtils.isEmptyStr reports the stored version empty, the fixed "default_2.0" is
     * returned instead, so a freshly built instance reports "default_2.0".
     */
    public String getVersion() {
        return BaseUtils.isEmptyStr(version) ? "default_2.0" : BaseUtils.getString(version);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAiInfo(String aiInfo) {
        this.aiInfo = aiInfo;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDf(String df) {
        this.df = df;
    }

    /**
     * Keeps the passed reference, not a copy; passing null makes getExtBase return null.
     */
    public void setExtBase(Map<String, String> extBase) {
        this.extBase = extBase;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Prints the raw fields, not the getter results, so a fresh instance shows version='' even
     * though getVersion returns "default_2.0".
     */
    @Override
    public String toString() {
        return "Base{" +
                "appId='" + appId + '\'' +
                ", version='" + version + '\'' +
                ", df='" + df + '\'' +
                ", uid='" + uid + '\'' +
                ", requestId='" + requestId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", aiInfo='" + aiInfo + '\'' +
                ", platform='" + platform + '\'' +
                ", extBase=" + extBase +
                '}';
    }
}
