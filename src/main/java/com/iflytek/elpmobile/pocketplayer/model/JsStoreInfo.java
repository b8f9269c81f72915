/*
 * Bean holding a callback name, a key and a value, all strings. Getters and setters copy
 * references without checks, and each field stays null until set.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;

/**
 * js存储数据class
 */

public class JsStoreInfo implements Serializable {

    private String callback;

    private String key;

    private String value;

    public String getCallback() {
        return callback;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
