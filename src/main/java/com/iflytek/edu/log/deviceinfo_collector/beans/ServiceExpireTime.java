/*
 * Binds a service id, a target and an expire time to fixed JSON keys through Gson's
 * SerializedName, storing and returning each string as given. The expire time is text, so callers
 * must parse it before comparing times.
 */
package com.iflytek.edu.log.deviceinfo_collector.beans;

import com.google.gson.annotations.SerializedName;

public class ServiceExpireTime {

    @SerializedName("serviceId")
    private String serviceId;

    @SerializedName("target")
    private String target;

    @SerializedName("expireTime")
    private String expireTime;

    public String getExpireTime() {
        return expireTime;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getTarget() {
        return target;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
