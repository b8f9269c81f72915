/*
 * Bean pairing a list of allowed URLs with a redirect URL and a toast message. All three fields
 * are private and reached through plain accessors.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;
import java.util.List;

/**
 * 白名单信息bean
 */

public class WhiteListInfo implements Serializable {

    private String redirectUrl;
    private String toast;
    private List<String> whiteUrls;

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    /**
     * Returns the stored list itself, so changes made through it show in the bean. It is null
     * until setWhiteUrls is called.
     */
    public List<String> getWhiteUrls() {
        return whiteUrls;
    }

    public void setWhiteUrls(List<String> whiteUrls) {
        this.whiteUrls = whiteUrls;
    }


}
