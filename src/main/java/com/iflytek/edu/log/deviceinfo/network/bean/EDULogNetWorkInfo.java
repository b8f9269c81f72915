/*
 * Holds one snapshot of network state. It has three boolean flags for overall, Wi-Fi and mobile
 * connectivity, plus string fields for type, signal, Wi-Fi identifiers, proxy, IP addresses, MAC
 * and frequency. Setters store values unchanged. Each String getter passes its field through
 * EDULogBaseUtils.getString instead of returning it directly, while the boolean getters return
 * their fields as stored.
 */
package com.iflytek.edu.log.deviceinfo.network.bean;

import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;

public class EDULogNetWorkInfo {

    /**
     * The three flags stay false until their setters are called, so an unfilled snapshot reads as
     * having no connectivity.
     */
    private boolean netEnable;
    private boolean wifiEnable;
    private boolean mobileNetEnable;
    private String netType;
    private String netSubName;
    /**
     * Signal strength and its level are kept as strings, so the code that fills this object
     * decides how the numbers are formatted.
     */
    private String netRSSI;
    private String netRSSILevel;
    private String wifiSSID;
    private String wifiBSSID;
    private String proxyInfo;
    private String iPv4;
    private String iPv6;

    /**
     * mac and frequency are strings set by the caller; nothing in this class validates or formats
     * them.
     */
    private String mac;
    private String frequency;

    public String getFrequency() {
        // Routed through EDULogBaseUtils.getString like every other String getter here, so callers
        // get that helper's result rather than the raw field.
        return EDULogBaseUtils.getString(frequency);
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getMac() {
        return EDULogBaseUtils.getString(mac);
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public boolean getNetEnable() {
        return netEnable;
    }

    public void setNetEnable(boolean netEnable) {
        this.netEnable = netEnable;
    }

    public boolean getWifiEnable() {
        return wifiEnable;
    }

    public void setWifiEnable(boolean wifiEnable) {
        this.wifiEnable = wifiEnable;
    }

    public boolean getMobileNetEnable() {
        return mobileNetEnable;
    }

    public void setMobileNetEnable(boolean mobileNetEnable) {
        this.mobileNetEnable = mobileNetEnable;
    }

    public String getNetType() {
        return EDULogBaseUtils.getString(netType);
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getNetSubName() {
        return EDULogBaseUtils.getString(netSubName);
    }

    public void setNetSubName(String netSubName) {
        this.netSubName = netSubName;
    }

    public String getNetRSSI() {
        return EDULogBaseUtils.getString(netRSSI);
    }

    public void setNetRSSI(String netRSSI) {
        this.netRSSI = netRSSI;
    }

    public String getNetRSSILevel() {
        return EDULogBaseUtils.getString(netRSSILevel);
    }

    public void setNetRSSILevel(String netRSSILevel) {
        this.netRSSILevel = netRSSILevel;
    }

    public String getWifiSSID() {
        return EDULogBaseUtils.getString(wifiSSID);
    }

    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }

    public String getWifiBSSID() {
        return EDULogBaseUtils.getString(wifiBSSID);
    }

    public void setWifiBSSID(String wifiBSSID) {
        this.wifiBSSID = wifiBSSID;
    }

    public String getProxyInfo() {
        return EDULogBaseUtils.getString(proxyInfo);
    }

    public void setProxyInfo(String proxyInfo) {
        this.proxyInfo = proxyInfo;
    }

    /**
     * The accessor names keep the field spelling iPv4 and iPv6, lowercase i included, for both
     * getters and setters.
     */
    public String getiPv4() {
        return EDULogBaseUtils.getString(iPv4);
    }

    public void setiPv4(String iPv4) {
        this.iPv4 = iPv4;
    }

    public String getiPv6() {
        return EDULogBaseUtils.getString(iPv6);
    }

    public void setiPv6(String iPv6) {
        this.iPv6 = iPv6;
    }
}
