/*
 * Assembles a full device report. It inherits the device model and report type from BaseDeviceInfo
 * and adds the battery, memory, net, sim and sys sub-beans, product strings, a last login time and
 * an extension map. The sub-bean getters return the stored references, which stay null until set.
 * The product strings pass through EDULogBaseUtils.getString, and getExtendData never returns
 * null.
 */
package com.iflytek.edu.log.deviceinfo_collector.beans;

import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;

import java.util.HashMap;
import java.util.Map;

public class EDUUploadInfoDeviceInfo extends BaseDeviceInfo {
    private EDULogDevInfoBatteryBean battery;
    private EDULogDevInfoMemoryBean memory;
    private EDULogDevInfoNetBean net;
    private EDULogDevInfoSimBean sim;
    private EDULogDevInfoSysBean sys;
    private String productLineCode;
    private String productKey;
    private String productModel;
    /**
     * Primitive long, so an unset last login time reads as 0; the unit is whatever the setter's
     * caller uses.
     */
    private long lastLoginTime;
    private Map<String, String> extendData;

    public Map<String, String> getExtendData() {
        // Without a stored map, a fresh empty HashMap is returned on each call, so writes into it
        // are discarded; set a map first when entries must persist.
        return extendData==null?new HashMap<>():extendData;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    /**
     * Returned as stored, so callers must handle null before reading battery fields, and any
     * changes they make affect this report.
     */
    public EDULogDevInfoBatteryBean getBattery() {
        return battery;
    }

    public EDULogDevInfoMemoryBean getMemory() {
        return memory;
    }

    public EDULogDevInfoNetBean getNet() {
        return net;
    }

    public EDULogDevInfoSimBean getSim() {
        return sim;
    }

    public EDULogDevInfoSysBean getSys() {
        return sys;
    }

    public String getProductKey() {
        return EDULogBaseUtils.getString(productKey);
    }

    public String getProductLineCode() {
        return EDULogBaseUtils.getString(productLineCode);
    }

    public String getProductModel() {
        return EDULogBaseUtils.getString(productModel);
    }

    public void setBattery(EDULogDevInfoBatteryBean battery) {
        this.battery = battery;
    }
    public void setExtendData(Map<String, String> extendData) {
        this.extendData = extendData;
    }
    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setMemory(EDULogDevInfoMemoryBean memory) {
        this.memory = memory;
    }
    public void setNet(EDULogDevInfoNetBean net) {
        this.net = net;
    }
    public void setSim(EDULogDevInfoSimBean sim) {
        this.sim = sim;
    }
    public void setSys(EDULogDevInfoSysBean sys) {
        this.sys = sys;
    }
    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }
    public void setProductLineCode(String productLineCode) {
        this.productLineCode = productLineCode;
    }
    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }
}
