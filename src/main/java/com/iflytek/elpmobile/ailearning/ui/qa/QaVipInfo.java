/*
 * A serializable holder for a user's VIP state as plain fields with getters and setters: whether a
 * VIP exists, a redirect URL, the question-answer VIP status, a sell flag, the subject VIP type,
 * whether it has expired, and its remaining and total day counts. It holds no logic of its own.
 */
package com.iflytek.elpmobile.ailearning.ui.qa;

import java.io.Serializable;

public class QaVipInfo implements Serializable {
    private boolean hasVip;
    private String userVipRedirectUrl;
    private boolean aqVipStatus;
    private boolean sellFlag;
    /**
     * The day counts start at -1, so a count that was never set differs from a real count of zero.
     */
    private int subjectVipExpireDays = -1; // 剩余天数
    private String subjectVipType; // vip类型
    private boolean subjectExpire;
    private int subjectVipDays = -1; // 总天数

    public int getSubjectVipDays() {
        return subjectVipDays;
    }

    public int getSubjectVipExpireDays() {
        return subjectVipExpireDays;
    }

    public String getSubjectVipType() {
        return subjectVipType;
    }

    public String getUserVipRedirectUrl() {
        return userVipRedirectUrl;
    }

    public boolean isAqVipStatus() {
        return aqVipStatus;
    }

    public boolean isHasVip() {
        return hasVip;
    }

    public boolean isSellFlag() {
        return sellFlag;
    }

    public boolean isSubjectExpire() {
        return subjectExpire;
    }

    public void setAqVipStatus(boolean aqVipStatus) {
        this.aqVipStatus = aqVipStatus;
    }

    public void setHasVip(boolean hasVip) {
        this.hasVip = hasVip;
    }

    public void setSellFlag(boolean sellFlag) {
        this.sellFlag = sellFlag;
    }

    public void setSubjectExpire(boolean subjectExpire) {
        this.subjectExpire = subjectExpire;
    }

    /**
     * Total days of the subject VIP; -1 until set.
     */
    public void setSubjectVipDays(int subjectVipDays) {
        this.subjectVipDays = subjectVipDays;
    }

    /**
     * Remaining days; no check ties it to the total.
     */
    public void setSubjectVipExpireDays(int subjectVipExpireDays) {
        this.subjectVipExpireDays = subjectVipExpireDays;
    }

    public void setSubjectVipType(String subjectVipType) {
        this.subjectVipType = subjectVipType;
    }

    public void setUserVipRedirectUrl(String userVipRedirectUrl) {
        this.userVipRedirectUrl = userVipRedirectUrl;
    }
}
