/*
 * Holds the credentials and target of one encrypted request as a plain mutable bean; the
 * constructors chain, each wider one calling the narrower one and then filling its one extra
 * field.
 */
package com.iflytek.edu.apm.base.network;

/**
 * Keys a request is encrypted and signed with: the app id and secret sign the headers, the public
 * key encrypts the body.
 */
public class EncryptBean {

    private String appId;
    private String appSecret;
    private String publicKey;
    private String logSource;
    private String aesKey;
    private String url;

    /**
     * Leaves every field null; setters fill them afterwards, except logSource and aesKey, which
     * only the longer constructors can set.
     */
    public EncryptBean() {
    }

    public EncryptBean(String appId, String appSecret, String publicKey) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.publicKey = publicKey;
    }

    public EncryptBean(String appId, String appSecret, String publicKey, String logSource) {
        this(appId, appSecret, publicKey);
        this.logSource = logSource;
    }

    /**
     * Runs the four- and then the three-argument constructor, so all five key fields are set,
     * while url stays null until setUrl is called.
     */
    public EncryptBean(String appId, String appSecret, String publicKey, String logSource, String aesKey) {
        this(appId, appSecret, publicKey, logSource);
        this.aesKey = aesKey;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getLogSource() {
        return logSource;
    }

    public String getAesKey() {
        return aesKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
