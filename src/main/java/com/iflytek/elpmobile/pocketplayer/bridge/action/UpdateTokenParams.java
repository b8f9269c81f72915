package com.iflytek.elpmobile.pocketplayer.bridge.action;

import java.io.Serializable;

/**
 * Parameters of the page's token request: the JS function to answer.
 */
public class UpdateTokenParams implements Serializable {

    private String callback;

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

}
