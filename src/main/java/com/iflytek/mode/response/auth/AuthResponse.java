/*
 * Response bean for an auth call, holding a return code, an access token and its expiry. All three
 * are strings, so expiresIn must be parsed before any arithmetic on it.
 */
package com.iflytek.mode.response.auth;

public class AuthResponse {
    private String retCode;
    private String accessToken;
    private String expiresIn;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }
}
