/*
 * Holds the outcome of one upload: its relative and absolute URLs plus an error code and text. It
 * implements Serializable so it can be passed in serialized form.
 */
package com.iflytek.elpmobile.aliyun.model;

import android.text.TextUtils;

import java.io.Serializable;

public class OSSUploadResult implements Serializable {
    private String relativeUrl = "";
    private String absoluteUrl = "";
    private int errorCode = OSSErrorCode.SUCCESS;
    private String errorInfo = "";

    public OSSUploadResult() {
    }

    public String getAbsoluteUrl() {
        return absoluteUrl;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getRelativeUrl() {
        return relativeUrl;
    }

    /**
     * A fresh result has code SUCCESS but an empty absoluteUrl, so it is not a success until the
     * URL is set; setting the URL to null also gives false.
     */
    public boolean isSuccess() {
        return errorCode == OSSErrorCode.SUCCESS && !TextUtils.isEmpty(absoluteUrl);
    }

    public void setAbsoluteUrl(String url) {
        this.absoluteUrl = url;
    }

    public void setErrorCode(int errCode) {
        this.errorCode = errCode;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setRelativeUrl(String url) {
        this.relativeUrl = url;
    }

}
