/*
 * Flat set of fields for one verify call. Identity strings (accessToken, appId, businessId,
 * requestId, version) sit beside a Base header, image and video inputs come in both string and URL
 * forms, and dbName, topN and score shape the match. Several header-like values appear both here
 * and inside Base, and nothing in this class keeps the two in step. Only extParams starts
 * initialized; the other object fields start null and the numbers start at zero.
 */
package com.iflytek.mode.request.face;

import com.iflytek.mode.request.Base;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EduAIFaceLiveVerifyRequest {

    private String accessToken;

    private String appId;

    private String businessId;

    private String dbName;

    private boolean enableLive;

    private boolean enableQA;

    /**
     * A primitive int that defaults to 0; it is stored without any range check.
     */
    private int topN;

    /**
     * Null until setActions is called; getActions returns the caller's list itself, not a copy.
     */
    private List<String> actions;

    private String image;

    private String imageUrl;

    /**
     * A primitive float that starts at 0.0f; any value is stored unchecked.
     */
    private float score;

    private Base base;

    /**
     * Separate from Base.requestId, so setting one does not change the other.
     */
    private String requestId;

    /**
     * Unlike Base.getVersion, getVersion here returns the field as stored with no default, so it
     * is null until set.
     */
    private String version;

    private Map<String, String> extParams = new HashMap<>();

    private String videoBase64;

    private String videoUrl;

    public Base getBase() {
        return base;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public List<String> getActions() {
        return actions;
    }

    public String getAppId() {
        return appId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getDbName() {
        return dbName;
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    public String getImage() {
        return image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRequestId() {
        return requestId;
    }

    public float getScore() {
        return score;
    }

    public int getTopN() {
        return topN;
    }

    public String getVersion() {
        return version;
    }

    public String getVideoBase64() {
        return videoBase64;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isEnableLive() {
        return enableLive;
    }

    public boolean isEnableQA() {
        return enableQA;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setActions(List<String> actions) {
        this.actions = actions;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public void setEnableLive(boolean enableLive) {
        this.enableLive = enableLive;
    }

    public void setEnableQA(boolean enableQA) {
        this.enableQA = enableQA;
    }

    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setTopN(int topN) {
        this.topN = topN;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVideoBase64(String videoBase64) {
        this.videoBase64 = videoBase64;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

}
