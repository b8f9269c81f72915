/*
 * Holds one network-card status snapshot as String fields. Each field is written to JSON under the
 * name in its @SerializedName annotation, so the wire keys drop the m prefix used in the code.
 * getServiceType is overridden to report NETWORK_CARD, and every other member is a plain get/set
 * pair with no checks or conversion. Flags, signal figures and speeds are all kept as text, so
 * callers format readings before setting them and parse them after reading. A field that is never
 * set stays null.
 */
package com.iflytek.edu.log.deviceinfo_collector.beanv3;

import com.google.gson.annotations.SerializedName;
import com.iflytek.edu.log.deviceinfo.device.constant.EServiceType;

public class LogStatusNetworkCard extends AbsLog {

    /**
     * 是否启用网络
     */
    @SerializedName("networkEnable")
    private String mNetworkEnable;
    /**
     * Wifi名字
     */
    @SerializedName("wifiName")
    private String mWifiName;
    /**
     * Wifi类型
     */
    @SerializedName("wifiType")
    private String mWifiType;
    /**
     * 移动网络类型
     */
    @SerializedName("mobileWifiType")
    private String mMobileWifiType;
    /**
     * 当前是否开启流量
     */
    @SerializedName("isOpenDataFlow")
    private String mIsOpenDataFlow;
    /**
     * 当前网络带宽信号强度
     */
    @SerializedName("networkStrength")
    private String mNetworkStrength;
    /**
     * 当前网络信号长度
     */
    @SerializedName("strengthLength")
    private String mStrengthLength;
    /**
     * 当前代理方式
     */
    @SerializedName("proxyType")
    private String mProxyType;
    /**
     * 当前网络IPv4地址
     */
    @SerializedName("ipv4")
    private String mIpv4;
    /**
     * 当前网络IPv6地址
     */
    @SerializedName("ipv6")
    private String mIpv6;
    /**
     * 当前WIFI频率
     */
    @SerializedName("frequency")
    private String mFrequency;
    /**
     * 当前是否启用WIFI
     */
    @SerializedName("wifiEnable")
    private String mWifiEnable;
    /**
     * 上下行的总网速，单位是KB/s
     */
    @SerializedName("totalNetWorkDownSpeed")
    private String mTotalNetWorkDownSpeed;
    /**
     * 上下行的总网速，单位是KB/s
     */
    @SerializedName("totalNetWorkUpSpeed")
    private String mTotalNetWorkUpSpeed;

    public String getFrequency() {
        return mFrequency;
    }

    public void setFrequency(String frequency) {
        this.mFrequency = frequency;
    }

    public String getIpv4() {
        return mIpv4;
    }

    public void setIpv4(String ipv4) {
        this.mIpv4 = ipv4;
    }

    public String getIpv6() {
        return mIpv6;
    }

    public void setIpv6(String ipv6) {
        this.mIpv6 = ipv6;
    }

    /**
     * Maps to the JSON key mobileWifiType. Renaming this getter or its setter leaves the key
     * unchanged; only the annotation on the field decides it.
     */
    public String getMobileWifiType() {
        return mMobileWifiType;
    }

    public void setMobileWifiType(String mobileWifiType) {
        this.mMobileWifiType = mobileWifiType;
    }

    public String getNetworkStrength() {
        return mNetworkStrength;
    }

    public void  setNetworkStrength(String networkStrength) {
        this.mNetworkStrength = networkStrength;
    }

    public String getProxyType() {
        return mProxyType;
    }

    public void setProxyType(String proxyType) {
        mProxyType = proxyType;
    }

    /**
     * Returns the same constant for every instance, whatever its field values, so all records of
     * this class are typed as network-card logs.
     */
    @Override
    public EServiceType getServiceType() {
        return EServiceType.NETWORK_CARD;
    }

    /**
     * Signal length and signal strength are separate strings with separate keys. Nothing here
     * derives one from the other or checks that they agree.
     */
    public String getStrengthLength() {
        return mStrengthLength;
    }

    public void setStrengthLength(String strengthLength) {
        mStrengthLength = strengthLength;
    }

    /**
     * The down and up speeds are set and read independently. No unit conversion or range check
     * happens here, so whatever text is stored is what gets serialized.
     */
    public String getTotalNetWorkDownSpeed() {
        return mTotalNetWorkDownSpeed;
    }

    public void setTotalNetWorkDownSpeed(String totalNetWorkDownSpeed) {
        mTotalNetWorkDownSpeed = totalNetWorkDownSpeed;
    }

    public String getTotalNetWorkUpSpeed() {
        return mTotalNetWorkUpSpeed;
    }

    public void setTotalNetWorkUpSpeed(String totalNetWorkUpSpeed) {
        mTotalNetWorkUpSpeed = totalNetWorkUpSpeed;
    }

    /**
     * Returns a String despite the is prefix. Null means the value was never set, while text such
     * as false is still a non-null value, so callers must test the content and not just its
     * presence.
     */
    public String isNetworkEnable() {
        return mNetworkEnable;
    }

    public void setNetworkEnable(String networkEnable) {
        mNetworkEnable = networkEnable;
    }

    /**
     * The getter and setter drop the Is, but the field and its JSON key keep it as isOpenDataFlow.
     */
    public String isOpenDataFlow() {
        return mIsOpenDataFlow;
    }

    public void setOpenDataFlow(String openDataFlow) {
        mIsOpenDataFlow = openDataFlow;
    }

    public String getWifiName() {
        return mWifiName;
    }

    public void setWifiName(String wifiName) {
        mWifiName = wifiName;
    }

    /**
     * Like isNetworkEnable, this returns the stored text rather than a boolean, or null if it was
     * never set.
     */
    public String isWifiEnable() {
        return mWifiEnable;
    }

    public void setWifiEnable(String wifiEnable) {
        mWifiEnable = wifiEnable;
    }

    public String getWifiType() {
        return mWifiType;
    }

    public void setWifiType(String wifiType) {
        mWifiType = wifiType;
    }
}
