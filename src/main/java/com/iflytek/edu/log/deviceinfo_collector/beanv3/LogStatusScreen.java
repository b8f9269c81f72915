/*
 * Carries one screen status reading: brightness, brightness mode and screen-on state. Each value
 * is a String serialized under its @SerializedName key, and getServiceType reports
 * EServiceType.SCREEN.
 */
package com.iflytek.edu.log.deviceinfo_collector.beanv3;

import com.google.gson.annotations.SerializedName;
import com.iflytek.edu.log.deviceinfo.device.constant.EServiceType;

public class LogStatusScreen extends AbsLog {

    /**
     * 亮度
     */
    @SerializedName("brightness")
    private String mBrightness;

    /**
     *  0:手动； 1：自动
     */
    @SerializedName("brightnessMode")
    private String mBrightnessMode;
    /**
     * 0：待机状态 1：正常状态
     */
    @SerializedName("screenOn")
    private String mScreenOn;


    public String getBrightness() {
        return mBrightness;
    }

    public String getBrightnessMode() {
        return mBrightnessMode;
    }

    public String getScreenOn() {
        return mScreenOn;
    }

    @Override
    public EServiceType getServiceType() {
        return EServiceType.SCREEN;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is what makes the value
     * reach the field rather than reassign the parameter.
     */
    public void setBrightness(String mBrightness) {
        this.mBrightness = mBrightness;
    }

    public void setBrightnessMode(String brightnessMode) {
        this.mBrightnessMode = brightnessMode ;
    }

    public void setScreenOn(String screenOn){
        mScreenOn = screenOn;
    }
}
