/*
 * Reports the microphone's current status as a single string for the MICROPHONE service type. Gson
 * writes it under the key status, and it is null until set.
 */
package com.iflytek.edu.log.deviceinfo_collector.beanv3;

import com.google.gson.annotations.SerializedName;
import com.iflytek.edu.log.deviceinfo.device.constant.EServiceType;

public class LogStatusMicrophone extends AbsLog {

    /**
     * 当前该属性状态
     */
    @SerializedName("status")
    private String status;

    @Override
    public EServiceType getServiceType() {
        return EServiceType.MICROPHONE;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
