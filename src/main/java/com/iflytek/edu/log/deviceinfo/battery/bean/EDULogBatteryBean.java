/*
 * Plain holder for battery readings, each kept as a String. Every getter passes its field through
 * EDULogBaseUtils.getString instead of returning it raw, so callers get whatever that helper
 * returns for an unset field. Setters store values exactly as given.
 */
package com.iflytek.edu.log.deviceinfo.battery.bean;

import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;

public class EDULogBatteryBean {

    //电池电量
    private String batteryLevel;

    //电池健康
    private String batteryHealth;

    //电池温度
    private String temperature;

    //电池电压
    private String batteryVoltage;

    //电池放电状态
    private String batteryStatus;

    //电池充电来源
    private String batteryPlugged;

    //电池容量
    private String batteryCapacity;

    //电池平均放电时间百分比
    private String batteryAverage;

    /**
     * Deprecated together with its setter, but still stored and returned like the other fields.
     */
    @Deprecated
    public String getBatteryAverage() {
        return EDULogBaseUtils.getString(batteryAverage);
    }

    public String getBatteryCapacity() {
        return EDULogBaseUtils.getString(batteryCapacity);
    }

    public String getBatteryHealth() {
        return EDULogBaseUtils.getString(batteryHealth);
    }

    public String getBatteryLevel() {
        return EDULogBaseUtils.getString(batteryLevel);
    }

    public String getBatteryPlugged() {
        return EDULogBaseUtils.getString(batteryPlugged);
    }

    public String getBatteryStatus() {
        return EDULogBaseUtils.getString(batteryStatus);
    }

    public String getBatteryVoltage() {
        return EDULogBaseUtils.getString(batteryVoltage);
    }

    public String getTemperature() {
        return EDULogBaseUtils.getString(temperature);
    }

    @Deprecated
    public void setBatteryAverage(String batteryAverage) {
        this.batteryAverage = batteryAverage;
    }

    /**
     * Stored as given, with no parsing, validation or unit conversion. Format and units are
     * whatever the caller supplies.
     */
    public void setBatteryCapacity(String batteryCapacity) {
        this.batteryCapacity = batteryCapacity;
    }

    public void setBatteryHealth(String batteryHealth) {
        this.batteryHealth = batteryHealth;
    }

    /**
     * No range check is made here, so the level string is passed through as set.
     */
    public void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setBatteryPlugged(String batteryPlugged) {
        this.batteryPlugged = batteryPlugged;
    }

    public void setBatteryStatus(String batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public void setBatteryVoltage(String batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    /**
     * Kept as the caller's string. This class applies no unit or scaling to the temperature.
     */
    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }


}
