/*
 * Pairs one redirect address with a list of VipIcon entries, exposed through accessors. The setter
 * stores the list reference as given, not a copy. Serializing this object therefore also needs
 * that list's implementation to be serializable.
 */
package com.iflytek.elpmobile.paper.model;

import java.io.Serializable;
import java.util.List;

public class VipParamResponse implements Serializable {
    private String userVipRedirectUrl;
    private List<VipIcon> vipPrivilegeInfos;

    public String getUserVipRedirectUrl() {
        return userVipRedirectUrl;
    }

    public List<VipIcon> getVipPrivilegeInfos() {
        return vipPrivilegeInfos;
    }

    public void setUserVipRedirectUrl(String userVipRedirectUrl) {
        this.userVipRedirectUrl = userVipRedirectUrl;
    }

    public void setVipPrivilegeInfos(List<VipIcon> vipPrivilegeInfos) {
        this.vipPrivilegeInfos = vipPrivilegeInfos;
    }
}
