/*
 * Holds the Wi-Fi access point's BSSID and the network SSID as strings for the NETWORK_CARD
 * service type. Gson maps mBssid and mSsid to the keys bssid and ssid, and both stay null until
 * their setters are called.
 */
package com.iflytek.edu.log.deviceinfo_collector.beanv3;

import com.google.gson.annotations.SerializedName;
import com.iflytek.edu.log.deviceinfo.device.constant.EServiceType;

public class LogPropNetworkCard extends AbsLog {

    /**
     * 接入点的MAC地址
     */
    @SerializedName("bssid")
    private String mBssid;

    /**
     * WIFI热点的名字
     */
    @SerializedName("ssid")
    private String mSsid;

    public String getBssid() {
        return mBssid;
    }

    @Override
    public EServiceType getServiceType() {
        return EServiceType.NETWORK_CARD;
    }

    public String getSsid() {
        return mSsid;
    }

    public void setBssid(String bssid) {
        mBssid = bssid;
    }

    public void setSsid(String ssid) {
        mSsid = ssid;
    }

}
