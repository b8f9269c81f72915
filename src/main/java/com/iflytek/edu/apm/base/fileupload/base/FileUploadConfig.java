/*
 * Mutable holder for the credentials, token URLs, device id and retry count of the apm and bigdata
 * upload sources. Uploaders receive it through init and updateConfig and read it again on each
 * token refresh, so changes take effect on the next request. Nothing is checked when it is built;
 * callers use isValid.
 */
package com.iflytek.edu.apm.base.fileupload.base;

import android.text.TextUtils;

/**
 * 文件上传配置
 */
public class FileUploadConfig {
    private String apmAppId;
    private String apmSecret;
    private String apmPublicKey;
    private String apmTokenUrl;
    private String bigdataAppId;
    private String bigdataSecret;
    private String bigdataTokenUrl;
    private String deviceId;
    /**
     * Defaults to FileUploadConstant.RETRY_COUNT; neither constructor changes it, and
     * setRetryCount stores any int without a range check.
     */
    private int retryCount = FileUploadConstant.RETRY_COUNT;

    public FileUploadConfig() {

    }

    /**
     * Stores the arguments as given, nulls included; the retry count keeps its default.
     */
    public FileUploadConfig(String apmAppId, String apmSecret, String apmPublicKey, String apmTokenUrl, String bigdataAppId, String bigdataSecret, String bigdataTokenUrl, String deviceId) {
        this.apmAppId = apmAppId;
        this.apmSecret = apmSecret;
        this.apmPublicKey = apmPublicKey;
        this.apmTokenUrl = apmTokenUrl;
        this.bigdataAppId = bigdataAppId;
        this.bigdataSecret = bigdataSecret;
        this.bigdataTokenUrl = bigdataTokenUrl;
        this.deviceId = deviceId;
    }

    /**
     * Requires a non-null config with non-empty apm app id, secret, public key and token URL,
     * bigdata token URL and device id. The bigdata app id and secret are not part of this check,
     * so a config can pass with them empty.
     */
    public static boolean isValid(FileUploadConfig config) {
        return config != null
                && !TextUtils.isEmpty(config.getApmAppId())
                && !TextUtils.isEmpty(config.getApmSecret())
                && !TextUtils.isEmpty(config.getApmPublicKey())
                && !TextUtils.isEmpty(config.getApmTokenUrl())
                && !TextUtils.isEmpty(config.getBigdataTokenUrl())
                && !TextUtils.isEmpty(config.getDeviceId());
    }

    public String getApmAppId() {
        return apmAppId;
    }

    public String getApmPublicKey() {
        return apmPublicKey;
    }

    public String getApmSecret() {
        return apmSecret;
    }

    public String getApmTokenUrl() {
        return apmTokenUrl;
    }

    public String getBigdataAppId() {
        return bigdataAppId;
    }

    public String getBigdataSecret() {
        return bigdataSecret;
    }

    public String getBigdataTokenUrl() {
        return bigdataTokenUrl;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setApmAppId(String apmAppId) {
        this.apmAppId = apmAppId;
    }

    public void setApmPublicKey(String apmPublicKey) {
        this.apmPublicKey = apmPublicKey;
    }

    public void setApmSecret(String apmSecret) {
        this.apmSecret = apmSecret;
    }

    public void setApmTokenUrl(String apmTokenUrl) {
        this.apmTokenUrl = apmTokenUrl;
    }

    public void setBigdataAppId(String bigdataAppId) {
        this.bigdataAppId = bigdataAppId;
    }

    public void setBigdataSecret(String bigdataSecret) {
        this.bigdataSecret = bigdataSecret;
    }

    public void setBigdataTokenUrl(String bigdataTokenUrl) {
        this.bigdataTokenUrl = bigdataTokenUrl;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
