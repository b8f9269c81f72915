/*
 * Plain holder with a getter and setter for each of its eight fields. Nothing is checked or
 * defaulted, so each String stays null and expiredTime stays 0 until set.
 */
package com.iflytek.elpmobile.upload.model;

/**
 * Where and with which temporary credentials a file is uploaded: bucket, region or endpoint,
 * folder path, and the STS key pair with its session token and expiry.
 */
public class UploadConfigInfo {

    private String bucketName;
    /**
     * Region and endPoint are kept side by side; nothing here requires either one or picks between
     * them.
     */
    private String region;
    private String endPoint;
    private String path;
    private String tmpSecretId;
    private String tmpSecretKey;
    private String sessionToken;
    /**
     * A long; no unit or clock is fixed in this class.
     */
    private long expiredTime;

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTmpSecretId() {
        return tmpSecretId;
    }

    public void setTmpSecretId(String tmpSecretId) {
        this.tmpSecretId = tmpSecretId;
    }

    public String getTmpSecretKey() {
        return tmpSecretKey;
    }

    public void setTmpSecretKey(String tmpSecretKey) {
        this.tmpSecretKey = tmpSecretKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }
}
