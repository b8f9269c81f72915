/*
 * Serializable holder combining an int qaEnterType with a VipRenewTip and a QaVipInfo object; the
 * setters store the given references directly, so callers share them, and any member left unset
 * stays 0 or null.
 */
package com.iflytek.elpmobile.ailearning.ui.qa;

import com.iflytek.elpmobile.framework.qa.VipRenewTip;

import java.io.Serializable;

public class QaEnterCheckInfo implements Serializable {
    private int qaEnterType;
    private VipRenewTip vipRenewTip;
    private QaVipInfo vipInfo;

    public int getQaEnterType() {
        return this.qaEnterType;
    }

    public QaVipInfo getVipInfo() {
        return this.vipInfo;
    }

    public VipRenewTip getVipRenewTip() {
        return this.vipRenewTip;
    }

    public void setQaEnterType(int type) {
        this.qaEnterType = type;
    }

    public void setVipInfo(QaVipInfo qaVipInfo) {
        this.vipInfo = qaVipInfo;
    }

    public void setVipRenewTip(VipRenewTip tip) {
        this.vipRenewTip = tip;
    }
}
