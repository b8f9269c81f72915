/*
 * Holds a serializable renewal tip: description text, picture URL, two integer type codes, a show
 * flag and a redirect URL. It is set and read only through plain accessors, with no checks.
 */
package com.iflytek.elpmobile.framework.qa;

import java.io.Serializable;

public class VipRenewTip implements Serializable {
    /**
     * Kept as an int rather than a boolean, so callers compare it to their own codes.
     */
    private int showTip;
    private String tipDesc;
    private String tipPicUrl;
    /**
     * Like tipType, this stays 0 until set.
     */
    private int tipSubType;
    private int tipType;
    /**
     * String fields stay null until set, and the getters return that null unchanged.
     */
    private String userVipRedirectUrl;

    public int getShowTip() {
        return showTip;
    }

    public String getTipDesc() {
        return tipDesc;
    }

    public String getTipPicUrl() {
        return tipPicUrl;
    }

    public int getTipSubType() {
        return tipSubType;
    }

    public int getTipType() {
        return tipType;
    }

    public String getUserVipRedirectUrl() {
        return userVipRedirectUrl;
    }

    public void setShowTip(int showTip) {
        this.showTip = showTip;
    }

    public void setTipDesc(String tipDesc) {
        this.tipDesc = tipDesc;
    }

    public void setTipPicUrl(String tipPicUrl) {
        this.tipPicUrl = tipPicUrl;
    }

    public void setTipSubType(int tipSubType) {
        this.tipSubType = tipSubType;
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

    public void setUserVipRedirectUrl(String userVipRedirectUrl) {
        this.userVipRedirectUrl = userVipRedirectUrl;
    }
}
