/*
 * Reports CPU load for the CPU service type, which LogPropCpu shares. It holds an overall usage
 * string plus a map from each core's key to that core's usage, which Gson writes as a nested JSON
 * object under allCpuMap. The setter keeps the map reference it is given.
 */
package com.iflytek.edu.log.deviceinfo_collector.beanv3;

import com.google.gson.annotations.SerializedName;
import com.iflytek.edu.log.deviceinfo.device.constant.EServiceType;

import java.util.Map;

public class LogStatusCpu extends AbsLog {

    /**
     * 所有核心的使用率
     */
    @SerializedName("allCpuMap")
    private Map<String, String> allCpuMap;

    /**
     * cpu总体使用率
     */
    @SerializedName("usage")
    private String usage;

    public Map<String, String> getAllCpuMap() {
        return allCpuMap;
    }

    @Override
    public EServiceType getServiceType() {
        return EServiceType.CPU;
    }

    public String getUsage() {
        return usage;
    }

    public void setAllCpuMap(Map<String, String> allCpuMap) {
        this.allCpuMap = allCpuMap;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }
}
