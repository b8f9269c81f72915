/*
 * Declares the device-information collector contract: uploading device info in plain, V3 and
 * V3-with-status forms, setting product info and uploading device tags.
 */
package com.iflytek.edu.log.bizbase;

import com.iflytek.edu.apm.base.IEDUDataCollector;
import com.iflytek.edu.log.deviceinfo_collector.beans.EDULogDeviceInfoTagBean;
import com.iflytek.edu.log.deviceinfo_collector.beans.EDULogProductInfoBean;

import org.jetbrains.annotations.NotNull;

public interface IEDUDeviceInfoCollector extends IEDUDataCollector {

    /**
     * Delegates to DeviceInfoCollectorDefaults, so implementers are named "deviceInfo" unless they
     * override it.
     */
    @Override
    @NotNull
    default String getName() {
        return DeviceInfoCollectorDefaults.getName(this);
    }

    /**
     * 上报设备信息
     */
    void uploadDeviceInfo();


    /**
     * 上报设备信息，V3版本
     */
    void uploadDeviceInfoV3();

    /**
     * 上报设备信息，V3版本，含设备状态
     */
    void uploadDeviceStatusInfoV3();

    /**
     * 上报设备ProductInfo
     */
    void setDeviceProductInfo(@NotNull EDULogProductInfoBean productInfoBean);

    /**
     * 上报设备TAG信息
     */
    void uploadDeviceTag(@NotNull EDULogDeviceInfoTagBean tag);

}
