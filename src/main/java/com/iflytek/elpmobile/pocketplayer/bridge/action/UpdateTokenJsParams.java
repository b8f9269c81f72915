package com.iflytek.elpmobile.pocketplayer.bridge.action;

import java.io.Serializable;

/**
 * Answer to the page's token request: "true"/"false" and the new token.
 */
public class UpdateTokenJsParams implements Serializable {

    private String result;
    private String token;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
