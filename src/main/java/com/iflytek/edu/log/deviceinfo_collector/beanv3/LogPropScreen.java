/*
 * Carries screen density, refresh rate, resolution and physical size for the SCREEN service type.
 * All are stored as preformatted strings, so any units or number formatting come from whoever
 * calls the setters.
 */
package com.iflytek.edu.log.deviceinfo_collector.beanv3;

import com.google.gson.annotations.SerializedName;
import com.iflytek.edu.log.deviceinfo.device.constant.EServiceType;

public class LogPropScreen extends AbsLog {

    /**
     * 屏幕像素密度
     */
    @SerializedName("density")
    private String mDensity;

    /**
     *  屏幕刷新频率
     */
    @SerializedName("refreshRate")
    private String mRefreshRate;

    /**
     *  分辨率（屏幕像素数量）
     */
    @SerializedName("resolution")
    private String mResolution;

    /**
     * 屏幕尺寸
     */
    @SerializedName("size")
    private String mScreenSize;

    public String getDensity() {
        return mDensity;
    }

    public String getRefreshRate() {
        return mRefreshRate;
    }

    public String getResolution() {
        return mResolution;
    }

    /**
     * The field is mScreenSize but its JSON key is size. Renaming the getter or the field leaves
     * the serialized output unchanged; changing the annotation does not.
     */
    public String getScreenSize() {
        return mScreenSize;
    }

    @Override
    public EServiceType getServiceType() {
        return EServiceType.SCREEN;
    }

    public void setDensity(String density) {
        mDensity = density;
    }

    public void setRefreshRate(String refreshRate) {
        mRefreshRate = refreshRate;
    }

    public void setResolution(String resolution) {
        mResolution = resolution;
    }

    public void setScreenSize(String screenSize) {
        mScreenSize = screenSize;
    }

}
