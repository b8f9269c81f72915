/*
 * Carries one service entry inside a scene's serviceList: an id, a name, an event time and a
 * free-form property list. Each is bound to a fixed JSON key through Gson's SerializedName.
 */
package com.iflytek.edu.log.deviceinfo_collector.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DataContentServiceInfo {

    @SerializedName("serviceId")
    private String mServiceId;

    @SerializedName("serviceName")
    private String mServiceName;

    /**
     * Defaults to the creation moment in epoch milliseconds as a decimal string, so an entry
     * serializes with a time even if setEventTime is never called.
     */
    @SerializedName("eventTime")
    private String mEventTime = String.valueOf(System.currentTimeMillis());

    /**
     * Starts as an empty ArrayList, so getProperties can be appended to without a null check until
     * a setter stores another list or null.
     */
    @SerializedName("properties")
    private List<Object> mProperties = new ArrayList<>();

    public String getEventTime() {
        return mEventTime;
    }

    public List<Object> getProperties() {
        return mProperties;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public void setEventTime(String eventTime) {
        mEventTime = eventTime;
    }

    public void setProperties(List<Object> properties) {
        mProperties = properties;
    }

    public void setServiceId(String serviceId) {
        mServiceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        mServiceName = serviceName;
    }
}
