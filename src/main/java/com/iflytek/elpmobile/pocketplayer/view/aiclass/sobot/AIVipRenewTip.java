/*
 * Serializable holder for six values (showTip, tipDesc, tipPicUrl, tipSubType, tipType,
 * userVipRedirectUrl), read and written through plain getters and setters with no validation or
 * derived values.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.sobot;

import java.io.Serializable;

public class AIVipRenewTip implements Serializable{

    /**
     * Int fields start at 0 and String fields at null until set, so readers must handle both
     * defaults; nothing here interprets what the numbers mean.
     */
    private int showTip;
    private String tipDesc;
    private String tipPicUrl;
    private int tipSubType;
    private int tipType;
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
