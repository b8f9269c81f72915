/*
 * Describes network state for EDUUploadInfoDeviceInfo's net field with three flags and ten
 * strings. The flags are primitive booleans, so an unset flag reads as false and can't be told
 * from a reported false. Every string getter goes through EDULogBaseUtils.getString, while setters
 * store input as given.
 */
package com.iflytek.edu.log.deviceinfo_collector.beans;

import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;

public class EDULogDevInfoNetBean {
    private String frequency;
    private String ipv4;
    private String ipv6;
    /**
     * The three flags are independent: nothing here keeps netEnable consistent with wifiEnable or
     * mobileNetEnable, so callers must set each one.
     */
    private boolean mobileNetEnable;
    private boolean netEnable;
    /**
     * Signal strength and its level are kept as strings, leaving any numeric range or unit to the
     * code that fills them.
     */
    private String netRSSI;
    private String netRSSILevel;
    private String netSubName;
    private String netType;
    private String proxyInfo;
    private String wifiBSSID;
    private boolean wifiEnable;
    private String wifiSSID;

    /**
     * Each String getter is routed through EDULogBaseUtils.getString, so what a read returns
     * depends on that helper rather than only on what was stored; the boolean getters return their
     * field unchanged.
     */
    public String getFrequency() {
        return EDULogBaseUtils.getString(frequency);
    }

    public String getIpv4() {
        return EDULogBaseUtils.getString(ipv4);
    }

    public String getIpv6() {
        return EDULogBaseUtils.getString(ipv6);
    }

    public boolean getMobileNetEnable() {
        return mobileNetEnable;
    }

    public boolean getNetEnable() {
        return netEnable;
    }

    public String getNetRSSI() {
        return EDULogBaseUtils.getString(netRSSI);
    }
    public String getNetRSSILevel() {
        return EDULogBaseUtils.getString(netRSSILevel);
    }
    public String getNetSubName() {
        return EDULogBaseUtils.getString(netSubName);
    }
    public String getNetType() {
        return EDULogBaseUtils.getString(netType);
    }
    public String getProxyInfo() {
        return EDULogBaseUtils.getString(proxyInfo);
    }
    public String getWifiBSSID() {
        return EDULogBaseUtils.getString(wifiBSSID);
    }
    public boolean getWifiEnable() {
        return wifiEnable;
    }
    public String getWifiSSID() {
        return EDULogBaseUtils.getString(wifiSSID);
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }
    public void setIpv4(String ipv4) {
        this.ipv4 = ipv4;
    }
    public void setIpv6(String ipv6) {
        this.ipv6 = ipv6;
    }
    public void setMobileNetEnable(boolean mobileNetEnable) {
        this.mobileNetEnable = mobileNetEnable;
    }
    public void setNetEnable(boolean netEnable) {
        this.netEnable = netEnable;
    }
    public void setNetRSSI(String netRSSI) {
        this.netRSSI = netRSSI;
    }
    public void setNetRSSILevel(String netRSSILevel) {
        this.netRSSILevel = netRSSILevel;
    }
    public void setNetSubName(String netSubName) {
        this.netSubName = netSubName;
    }
    public void setNetType(String netType) {
        this.netType = netType;
    }
    public void setProxyInfo(String proxyInfo) {
        this.proxyInfo = proxyInfo;
    }
    public void setWifiBSSID(String wifiBSSID) {
        this.wifiBSSID = wifiBSSID;
    }
    public void setWifiEnable(boolean wifiEnable) {
        this.wifiEnable = wifiEnable;
    }
    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }
}
