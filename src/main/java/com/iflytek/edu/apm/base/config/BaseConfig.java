/*
 * Mutable holder for two credential sets: an app id, secret and public key for APM, and the same
 * three for big data. The fields are filled through the setters or one of the constructors.
 */
package com.iflytek.edu.apm.base.config;

public class BaseConfig {
    private String apmAppId;
    private String apmSecret;
    private String apmPublicKey;

    private String bigdataAppId;
    private String bigdataSecret;
    private String bigdataPublicKey;


    /**
     * Leaves every field null until the setters are called.
     */
    public BaseConfig() {
    }

    /**
     * Each getter returns the stored value as is, null if it was never set.
     */
    public String getApmAppId() {
        return apmAppId;
    }

    public String getApmPublicKey() {
        return apmPublicKey;
    }

    public String getApmSecret() {
        return apmSecret;
    }

    public String getBigdataAppId() {
        return bigdataAppId;
    }

    public String getBigdataPublicKey() {
        return bigdataPublicKey;
    }

    public String getBigdataSecret() {
        return bigdataSecret;
    }

    /**
     * Setters overwrite the value without validation, so passing null clears a field.
     */
    public void setApmAppId(String apmAppId) {
        this.apmAppId = apmAppId;
    }

    public void setApmPublicKey(String apmPublicKey) {
        this.apmPublicKey = apmPublicKey;
    }

    public void setApmSecret(String apmSecret) {
        this.apmSecret = apmSecret;
    }

    public void setBigdataAppId(String bigdataAppId) {
        this.bigdataAppId = bigdataAppId;
    }

    public void setBigdataPublicKey(String bigdataPublicKey) {
        this.bigdataPublicKey = bigdataPublicKey;
    }

    public void setBigdataSecret(String bigdataSecret) {
        this.bigdataSecret = bigdataSecret;
    }
    /**
     * 设置Apm产品
     *
     * @param apmAppId    appId
     * @param apmSecret    分配的密钥
     * @param apmPublicKey 分配的公钥
     */
   public BaseConfig(String apmAppId, String apmSecret, String apmPublicKey) {
        // The big-data fields stay null with this constructor, so callers needing them must use
        // the setters or the six-argument form.
        this.apmAppId = apmAppId;
        this.apmSecret = apmSecret;
        this.apmPublicKey = apmPublicKey;
   }
    /**
     * 设置Apm产品
     *
     * @param apmAppId    appId
     * @param apmSecret    分配的密钥
     * @param apmPublicKey 分配的公钥
     * @param bigdataAppId    appId
     * @param bigdataSecret    分配的密钥
     * @param bigdataPublicKey 分配的公钥
     */
    public BaseConfig(String apmAppId, String apmSecret, String apmPublicKey, String bigdataAppId, String bigdataSecret, String bigdataPublicKey) {
        this.apmAppId = apmAppId;
        this.apmSecret = apmSecret;
        this.apmPublicKey = apmPublicKey;

        this.bigdataAppId = bigdataAppId;
        this.bigdataSecret = bigdataSecret;
        this.bigdataPublicKey = bigdataPublicKey;
    }

}
