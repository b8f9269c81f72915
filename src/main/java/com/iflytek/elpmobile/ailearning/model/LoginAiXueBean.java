/*
 * Serializable bean holding three strings, accessToken, randomCode and token, plus a doRegister
 * flag; getters and setters read and replace them directly, with no checks.
 */
package com.iflytek.elpmobile.ailearning.model;

import java.io.Serializable;

public class LoginAiXueBean implements Serializable {
    private String accessToken;
    private String randomCode;
    private String token;
    /**
     * Defaults to false; its getter is isDoRegister, following the boolean naming pattern.
     */
    private boolean doRegister;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRandomCode() {
        return randomCode;
    }

    public String getToken() {
        return token;
    }

    public boolean isDoRegister() {
        return doRegister;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setDoRegister(boolean doRegister) {
        this.doRegister = doRegister;
    }

    public void setRandomCode(String randomCode) {
        this.randomCode = randomCode;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
