/*
 * Serializable bean for upload parameters whose Java field names differ from their JSON keys.
 * Gson's SerializedName annotations map each key to its field, such as tmpSecretId to accessKeyId,
 * in both reading and writing. Every field starts as an empty string, so a key absent from parsed
 * JSON leaves "" rather than null.
 */
package com.iflytek.elpmobile.ailearning.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 上传oss的参数
 */
public class OSSParams implements Serializable {

    /**
     * Maps the JSON key sessionToken; it is exposed here as getSecurityToken and setSecurityToken.
     */
    @SerializedName("sessionToken")
    private String securityToken = "";
    @SerializedName("tmpSecretKey")
    private String accessKeySecret = "";
    @SerializedName("tmpSecretId")
    private String accessKeyId = "";
    /**
     * Read from expiredTime and kept as a String, so any time comparison needs parsing by the
     * caller.
     */
    @SerializedName("expiredTime")
    private String expiration = "";
    /**
     * Maps the JSON key bucketName to this shorter field name.
     */
    @SerializedName("bucketName")
    private String bucket = "";
    @SerializedName("path")
    private String path = "";
    @SerializedName("endPoint")
    private String endPoint = "";


    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }


    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
