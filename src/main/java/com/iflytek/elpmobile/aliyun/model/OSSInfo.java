/*
 * Plain holder with a getter and setter for each of its seven fields, so a JSON parser or calling
 * code can fill it; this class checks neither the values nor the expiry.
 */
package com.iflytek.elpmobile.aliyun.model;

import java.io.Serializable;

/**
 * Answer of the OSS token service: bucket, endpoint and folder, and the STS credentials with their expiry (ISO time, UTC).
 */
public class OSSInfo implements Serializable {

    private String bucket;
    /**
     * Endpoint host of the OSS region; bucket and path together give where uploads go.
     */
    private String endPoint;
    private String path;
    /**
     * accessKeyId, accessKeySecret and securityToken together form the temporary STS credential
     * set used to sign OSS requests.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * Stored unparsed as the ISO time string, so any expiry check has to parse it first.
     */
    private String expiration;

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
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

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

}
