/*
 * Reports memory state for the MEMORY service type: physical capacity and usage strings, plus a
 * map of further memory figures under allMemoryMap.
 */
package com.iflytek.edu.log.deviceinfo_collector.beanv3;

import com.google.gson.annotations.SerializedName;
import com.iflytek.edu.log.deviceinfo.device.constant.EServiceType;

import java.util.Map;

public class LogStatusMemory extends AbsLog {

    /**
     * 所有内存的使用状况
     */
    @SerializedName("allMemoryMap")
    private Map<String, String> allMemoryMap;

    /**
     *  物理内存总量
     */
    @SerializedName("physicalCapacity")
    private String mCapacity;

    /**
     *  内存使用率
     */
    @SerializedName("physicalUseage")
    private String mUsage;

    public Map<String, String> getAllMemoryMap() {
        return allMemoryMap;
    }

    public String getCapacity() {
        return mCapacity;
    }

    @Override
    public EServiceType getServiceType() {
        return EServiceType.MEMORY;
    }

    /**
     * mUsage is serialized under the key physicalUseage exactly as spelled in its annotation, so
     * any reader of this JSON must use that spelling. mCapacity likewise goes out as
     * physicalCapacity.
     */
    public String getUsage() {
        return mUsage;
    }

    public void setAllMemoryMap(Map<String, String> allMemoryMap) {
        this.allMemoryMap = allMemoryMap;
    }

    public void setCapacity(String capacity) {
        mCapacity = capacity;
    }

    public void setUsage(String usage) {
        mUsage = usage;
    }
}
