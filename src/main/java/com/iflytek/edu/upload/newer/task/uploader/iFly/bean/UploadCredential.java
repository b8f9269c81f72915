/*
 * Holds the five values needed to reach an upload bucket: access key, secret key, security token,
 * endpoint and bucket name.
 */
package com.iflytek.edu.upload.newer.task.uploader.iFly.bean;

public class UploadCredential {
    private String accessKey;

    private String secretKey;

    private String securityToken;

    private String endpoint;

    private String bucket;

    /**
     * Every value is set here and there are no setters, so a credential cannot change after it is
     * built. Arguments are stored without checks, so null is kept as null.
     */
    public UploadCredential(String accessKey,String secretKey,String securityToken,String endpoint,String bucket){
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.securityToken = securityToken;
        this.endpoint = endpoint;
        this.bucket = bucket;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getBucket() {
        return bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
