/*
 * Records changing device state for the BASIC_INFORMATION service type: network enablement and
 * status, uptime, power-save mode, sitting-posture check, voice wake-up, and screen brightness
 * with its mode. Unlike the other beans it fills one field on its own, stamping the system time as
 * text when the object is built. All values are strings that Gson maps to JSON keys.
 */
package com.iflytek.edu.log.deviceinfo_collector.beanv3;

import com.google.gson.annotations.SerializedName;
import com.iflytek.edu.log.deviceinfo.device.constant.EServiceType;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 基本信息的Log类-状态类
 */
public class LogStatusBasicInformation extends AbsLog {

    /**
     * 联网状态
     */
    @SerializedName("networkEnable")
    private String mNetworkEnable;

    /**
     * 网络状态
     */
    @SerializedName("networkStatus")
    private String mNetworkStatus;

    /**
     * 系统时间
     */
    @SerializedName("systemDateTime")
    private String mSystemDateTime;

    /**
     * 系统运行时间
     */
    @SerializedName("upTime")
    private String mUpTime;

    /**
     * 省电模式
     */
    @SerializedName("powerSaveMode")
    private String mPowerSaveMode;

    /**
     * 坐姿检测
     */
    @SerializedName("openSitCheck")
    private String mOpenSitCheck;

    /**
     * 语音唤醒
     */
    @SerializedName("voiceWakeUp")
    private String mVoiceWakeUp;

    /**
     * 亮度
     */
    @SerializedName("brightness")
    private String mBrightness;

    /**
     * 亮度模式
     */
    @SerializedName("brightnessMode")
    private String mBrightnessMode;

    /**
     * Formats the current clock as yyyy-MM-dd HH:mm:ss in the JVM's default time zone. The pattern
     * uses a 24-hour hour, so a reading at 3:07:09 in the afternoon ends in 15:07:09, and
     * SimpleDateFormat.format accepts the millis boxed as a Long. Gson also runs this constructor
     * when deserializing, so JSON without systemDateTime keeps the time of parsing rather than the
     * time of capture.
     */
    public LogStatusBasicInformation() {
        mSystemDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(System.currentTimeMillis());
    }

    public String getBrightness() {
        return mBrightness;
    }

    public String getBrightnessMode() {
        return mBrightnessMode;
    }

    public String getNetworkEnable() {
        return mNetworkEnable;
    }

    public String getNetworkStatus() {
        return mNetworkStatus;
    }

    public String getOpenSitCheck() {
        return mOpenSitCheck;
    }

    public String getPowerSaveMode() {
        return mPowerSaveMode;
    }

    @Override
    public EServiceType getServiceType() {
        return EServiceType.BASIC_INFORMATION;
    }

    public String getSystemDateTime() {
        return mSystemDateTime;
    }

    public String getUpTime() {
        return mUpTime;
    }

    public String getVoiceWakeUp() {
        return mVoiceWakeUp;
    }

    public void setBrightness(String mBrightness) {
        this.mBrightness = mBrightness;
    }

    public void setBrightnessMode(String brightnessMode) {
        mBrightnessMode = brightnessMode;
    }

    public void setNetworkEnable(String networkEnable) {
        mNetworkEnable = networkEnable;
    }

    public void setNetworkStatus(String networkStatus) {
        mNetworkStatus = networkStatus;
    }

    public void setOpenSitCheck(String openSitCheck) {
        mOpenSitCheck = openSitCheck;
    }

    public void setPowerSaveMode(String powerSaveMode) {
        mPowerSaveMode = powerSaveMode;
    }

    /**
     * Replaces the creation-time stamp. The value is kept verbatim and is not checked against the
     * constructor's pattern.
     */
    public void setSystemDateTime(String systemDateTime) {
        mSystemDateTime = systemDateTime;
    }

    public void setUpTime(String upTime) {
        mUpTime = upTime;
    }

    public void setVoiceWakeUp(String voiceWakeUp) {
        mVoiceWakeUp = voiceWakeUp;
    }

}
