/*
 * Snapshots battery state for the BATTERY service type: remaining charge, capacity, health, power
 * source, charging status, temperature, type and voltage. Every reading is kept as a string, so
 * units and formatting are decided by whoever fills the bean. Gson writes each reading under the
 * key in its SerializedName annotation.
 */
package com.iflytek.edu.log.deviceinfo_collector.beanv3;

import com.google.gson.annotations.SerializedName;
import com.iflytek.edu.log.deviceinfo.device.constant.EServiceType;

public class LogStatusBattery extends AbsLog {

    /**
     * 电池当前的剩余量
     */
    @SerializedName("average")
    private String mAverage;

    /**
     * Written under the JSON key capacity. It is kept apart from average, which holds the
     * remaining charge.
     */
    @SerializedName("capacity")
    private String mCapacity;

    /**
     * 当前电池健康状态
     */
    @SerializedName("healthy")
    private String mHealthy;

    /**
     * 当前供电类型和数量
     */
    @SerializedName("quantity")
    private String mQuantity;

    /**
     * 当前充电状态
     */
    @SerializedName("status")
    private String mStatus;

    /**
     * 电池当前的温度
     */
    @SerializedName("temp")
    private String mTemp;

    /**
     * 电池类型
     */
    @SerializedName("type")
    private String mType;

    /**
     * Voltage is stored as text like the other readings, and no unit is attached here.
     */
    @SerializedName("voltage")
    private String mVoltage;

    public String getAverage() {
        return mAverage;
    }

    public String getCapacity() {
        return mCapacity;
    }

    public String getHealthy() {
        return mHealthy;
    }

    /**
     * Despite its key, quantity holds the current power source type and count as one string.
     */
    public String getQuantity() {
        return mQuantity;
    }

    @Override
    public EServiceType getServiceType() {
        return EServiceType.BATTERY;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getTemp() {
        return mTemp;
    }

    public String getType() {
        return mType;
    }

    public String getVoltage() {
        return mVoltage;
    }

    public void setAverage(String average) {
        mAverage = average;
    }

    public void setCapacity(String capacity) {
        mCapacity = capacity;
    }

    public void setHealthy(String healthy) {
        mHealthy = healthy;
    }

    public void setQuantity(String quantity) {
        mQuantity = quantity;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public void setTemp(String temp) {
        mTemp = temp;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setVoltage(String voltage) {
        mVoltage = voltage;
    }
}
