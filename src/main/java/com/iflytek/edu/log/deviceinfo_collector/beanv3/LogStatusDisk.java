/*
 * Reports disk state for the DISK service type: total capacity and usage as strings, plus a
 * per-entry map under allDiskMap, each serialized by Gson.
 */
package com.iflytek.edu.log.deviceinfo_collector.beanv3;

import com.google.gson.annotations.SerializedName;
import com.iflytek.edu.log.deviceinfo.device.constant.EServiceType;

import java.util.Map;

public class LogStatusDisk extends AbsLog {

    /**
     * Gson writes this map as a nested JSON object keyed by the map's keys. A null map is left out
     * of the output.
     */
    @SerializedName("allDiskMap")
    private Map<String, String> allDiskMap;

    /**
     * 磁盘容量
     */
    @SerializedName("capacity")
    private String mCapacity;

    /**
     * disk使用率
     */
    @SerializedName("usage")
    private String mUsage;

    public Map<String, String> getAllDiskMap() {
        return allDiskMap;
    }

    public String getCapacity() {
        return mCapacity;
    }

    @Override
    public EServiceType getServiceType() {
        return EServiceType.DISK;
    }

    public String getUsage() {
        return mUsage;
    }

    public void setAllDiskMap(Map<String, String> allDiskMap) {
        this.allDiskMap = allDiskMap;
    }

    public void setCapacity(String capacity) {
        mCapacity = capacity;
    }

    public void setUsage(String usage) {
        mUsage = usage;
    }
}
