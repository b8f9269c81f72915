/*
 * Holds a user's membership state for one subject: expiry and selling flags, subject code and
 * name, a redirect link, a type string and two day counts. It is a plain Serializable bean with no
 * logic beyond its defaults.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import java.io.Serializable;

public class PaperUserVipBean implements Serializable {

    private boolean expire;
    private boolean sellFlag;
    private String subjectCode;
    private String subjectName;
    private String userVipRedirectUrl;
    private String userVipType;
    /**
     * Both day counts start at -1 rather than 0, so a caller can tell a count that was never set
     * from a real zero. Check for that sentinel before comparing or summing, since adding -1 to a
     * real day count gives a wrong total.
     */
    private int vipDays = -1;
    private int vipExpireDays = -1;

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getUserVipRedirectUrl() {
        return userVipRedirectUrl;
    }

    public String getUserVipType() {
        return userVipType;
    }

    public int getVipDays() {
        return vipDays;
    }

    public int getVipExpireDays() {
        return vipExpireDays;
    }

    public boolean isExpire() {
        return expire;
    }

    public boolean isSellFlag() {
        return sellFlag;
    }

    public void setExpire(boolean expire) {
        this.expire = expire;
    }

    public void setSellFlag(boolean sellFlag) {
        this.sellFlag = sellFlag;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setUserVipRedirectUrl(String userVipRedirectUrl) {
        this.userVipRedirectUrl = userVipRedirectUrl;
    }

    public void setUserVipType(String userVipType) {
        this.userVipType = userVipType;
    }

    public void setVipDays(int vipDays) {
        this.vipDays = vipDays;
    }

    public void setVipExpireDays(int vipExpireDays) {
        this.vipExpireDays = vipExpireDays;
    }
}
