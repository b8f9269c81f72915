/*
 * Plain bean for the JSON reply; accessToken is meaningful only when retCode reports success.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;

/**
 * Answer of the correction service's auth-token request; retCode "000000" means success.
 */
public class CorrectTokenResponse implements Serializable {

    private String retCode;
    /**
     * Token for the correction service; null when the reply omits it.
     */
    private String accessToken;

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

}
