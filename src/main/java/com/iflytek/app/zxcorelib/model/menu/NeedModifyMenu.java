/*
 * Serializable record of an integer modify flag, a UUID string and a url. The values of needModify
 * carry no meaning in this class, so readers interpret them.
 */
package com.iflytek.app.zxcorelib.model.menu;

import java.io.Serializable;

public class NeedModifyMenu implements Serializable {

    private int needModify;

    private String UUID;

    private String url;

    public int getNeedModify() {
        return needModify;
    }

    public String getUUID() {
        return UUID;
    }

    public String getUrl() {
        return url;
    }

    public void setNeedModify(int needModify) {
        this.needModify = needModify;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
