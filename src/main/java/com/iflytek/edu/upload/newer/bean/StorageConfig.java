/*
 * Describes where an object is stored: bucket, object key, region, product key and a secure flag.
 * Each string getter turns a stored null into "", so callers never receive null. An explicitly set
 * value is returned as is, including an empty string. The secure flag defaults to false.
 */
package com.iflytek.edu.upload.newer.bean;

public class StorageConfig {

    private String bucket;
    private String objectKey;
    private String region;
    private String productKey;
    private boolean secure;

    public String getObjectKey() {
        // Only null is replaced, not an empty string. For example, stored null returns "", stored
        // "" returns "", and stored "a/b" returns "a/b". The bucket, region and product key
        // getters below follow the same rule.
        String value = this.objectKey;
        return value == null ? "" : value;
    }

    public String getBucket() {
        String value = this.bucket;
        return value == null ? "" : value;
    }

    public String getRegion() {
        String value = this.region;
        return value == null ? "" : value;
    }

    public String getProductKey() {
        String value = this.productKey;
        return value == null ? "" : value;
    }

    public boolean isSecure() {
        return secure;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

}
