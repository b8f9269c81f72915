/*
 * Holds the caller's inputs for an upload configuration query: the older-format request body, an
 * optional token, and a path-check flag that starts true.
 */
package com.iflytek.edu.upload.bean;

import android.text.TextUtils;

import com.iflytek.edu.upload.http.request.EDUUploadConfigRequest;

public class EDUOutUploadConfigParam {

    /**
     * Defaults to true, so the check stays on unless setCheckPath(false) is called.
     */
    private boolean isCheckPath = true;
    private EDUUploadConfigRequest requests;
    private String token;

    public EDUUploadConfigRequest getRequests() {
        return this.requests;
    }

    /**
     * Returns "" for both a null and an empty token, so callers never get null here.
     */
    public String getToken() {
        return TextUtils.isEmpty(token) ? "" : token;
    }

    public boolean isCheckPath() {
        return this.isCheckPath;
    }

    public void setCheckPath(boolean isCheckPath) {
        this.isCheckPath = isCheckPath;
    }

    public void setRequests(EDUUploadConfigRequest requests) {
        this.requests = requests;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
