package com.iflytek.elpmobile.upload.model;

/**
 * Outcome of one upload: error code 0 with the file's URL, or a negative code (see UploadError)
 * with its text.
 */
public class UploadResult {

    private int errorCode;
    private String errorInfo;
    private String absoluteUrl;

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getAbsoluteUrl() {
        return absoluteUrl;
    }

    public void setAbsoluteUrl(String absoluteUrl) {
        this.absoluteUrl = absoluteUrl;
    }
}
