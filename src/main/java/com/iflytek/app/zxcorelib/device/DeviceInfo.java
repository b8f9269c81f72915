/*
 * Serializable holder for a device's serial number, ROM version, model and app list, with plain
 * getters and setters and no validation. The list is stored by reference, so later changes to the
 * caller's list show through getAppInfos, and Java serialization of a non-empty list needs AppInfo
 * to be serializable too.
 */
package com.iflytek.app.zxcorelib.device;

import java.io.Serializable;
import java.util.List;

public class DeviceInfo implements Serializable {

    private String sn;
    private String romVersion;
    private String model;
    private List<AppInfo> appInfos;

    public List<AppInfo> getAppInfos() {
        return appInfos;
    }

    public String getModel() {
        return model;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public String getSn() {
        return sn;
    }

    public void setAppInfos(List<AppInfo> appInfos) {
        this.appInfos = appInfos;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
