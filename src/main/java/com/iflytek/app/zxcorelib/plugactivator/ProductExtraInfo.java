/*
 * Mutable holder for a product's download URL, market page, package and URI, md5, params, upgrade
 * message and version, all kept as strings. It has only the implicit no-argument constructor,
 * every field starts null, and setters store values without checks, so readers must allow for null
 * values.
 */
package com.iflytek.app.zxcorelib.plugactivator;

public class ProductExtraInfo {
    private String downloadUrl;
    private String marketH5;
    private String marketPackage;
    private String marketUri;
    private String md5;
    private String params;
    private String upgradeMsg;

    /**
     * Stored as a plain string; nothing here parses or compares versions.
     */
    private String version;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMarketH5() {
        return marketH5;
    }

    public String getMarketPackage() {
        return marketPackage;
    }

    public String getMarketUri() {
        return marketUri;
    }

    public String getMd5() {
        return md5;
    }

    public String getParams() {
        return params;
    }

    public String getUpgradeMsg() {
        return upgradeMsg;
    }

    public String getVersion() {
        return version;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setMarketH5(String marketH5) {
        this.marketH5 = marketH5;
    }

    public void setMarketPackage(String marketPackage) {
        this.marketPackage = marketPackage;
    }

    public void setMarketUri(String marketUri) {
        this.marketUri = marketUri;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setUpgradeMsg(String upgradeMsg) {
        this.upgradeMsg = upgradeMsg;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
