/*
 * Holds a single Wi-Fi switch status as a String serialized under the JSON key status, and reports
 * EServiceType.WIFI from getServiceType.
 */
package com.iflytek.edu.log.deviceinfo_collector.beanv3;

import com.google.gson.annotations.SerializedName;
import com.iflytek.edu.log.deviceinfo.device.constant.EServiceType;

public class LogStatusWifi extends AbsLog{

    /**
     * 0：开 1：关
     */
    @SerializedName("status")
    private String mStatus;

    @Override
    public EServiceType getServiceType() {
        return EServiceType.WIFI;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

}
