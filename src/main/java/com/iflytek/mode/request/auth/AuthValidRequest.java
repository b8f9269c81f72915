/*
 * Holds an app id, an encrypted token and a flag asking for the expiry time, plus an ext map of
 * arbitrary values. It keeps its own appId field rather than embedding a header object.
 */
package com.iflytek.mode.request.auth;

import java.util.HashMap;
import java.util.Map;

public class AuthValidRequest {

    private String appId;

    private String encryptedToken;

    /**
     * A primitive boolean, so it starts false and the expiry time is not requested unless the flag
     * is set.
     */
    private boolean needExpiredTime;

    private Map<String, Object> ext =  new HashMap<>();

    public AuthValidRequest() {
    }

    public String getAppId() {
        return appId;
    }

    public String getEncryptedToken() {
        return encryptedToken;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public boolean isNeedExpiredTime() {
        return needExpiredTime;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setEncryptedToken(String encryptedToken) {
        this.encryptedToken = encryptedToken;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    public void setNeedExpiredTime(boolean needExpiredTime) {
        this.needExpiredTime = needExpiredTime;
    }
}
