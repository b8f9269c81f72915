/*
 * Token returned by the bigdata token service: app key, token string, expiry and storage domain.
 * BdFileUpload checks all four before reuse and builds the upload URL from getDomainUrl.
 */
package com.iflytek.edu.apm.base.fileupload.bigdata;

import android.text.TextUtils;

/**
 * 大数据文件上传Token
 */
public class BdToken {
    private String appKey;

    private long expires;
    private long time;
    private long elapsedRealtime;
    private String token;
    private String domain;

    public String getAppKey() {
        return appKey;
    }

    public String getDomainUrl() {
        if (TextUtils.isEmpty(domain)) {
            return "";
        } else if (domain.startsWith("http")) {
            return domain;
        } else {
            return "https://" + domain;
        }
    }

    public long getExpires() {
        return expires;
    }

    public String getToken() {
        return token;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
