/*
 * Serializable holder for one app download: the URL, the version name, the save path and the
 * expected MD5, with plain getters and setters.
 */
package com.iflytek.elpmobile.pocketplayer.download;

import java.io.Serializable;

/**
 * 软件下载信息。
 */
public class DownLoadAppInfo implements Serializable {

    /**
     * 下载链接
     */
    private String appUrl;

    /**
     * 软件版本
     */
    private String newVersionName;

    /**
     * 下载保存路径
     */
    private String downloadPath;

    /**
     * md5
     */
    private String md5;

    public String getAppUrl() {
        return appUrl;
    }

    /**
     * The accessor name differs from the field: both this getter and setAppVersion use
     * newVersionName.
     */
    public String getAppVersion() {
        return newVersionName;
    }

    /**
     * 软件下载保存路径
     */
    public String getDownloadPath() {
        return downloadPath;
    }

    /**
     * md5
     */
    public String getMD5() {
        return md5;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setAppVersion(String appVersion) {
        this.newVersionName = appVersion;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setMD5(String md5) {
        this.md5 = md5;
    }

}
