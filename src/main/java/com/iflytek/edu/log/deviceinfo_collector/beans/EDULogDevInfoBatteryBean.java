/*
 * Groups battery readings as strings, each stored by its setter as given and read back through
 * EDULogBaseUtils.getString, so every getter treats a missing value the same way.
 * EDUUploadInfoDeviceInfo holds this bean under its battery field.
 */
package com.iflytek.edu.log.deviceinfo_collector.beans;

import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;

public class EDULogDevInfoBatteryBean {

    /**
     * All eight fields are strings, so the units and formatting of level, voltage or temperature
     * are whatever the caller put in; nothing here parses or validates them.
     */
    private String batteryAverage;
    private String batteryCapacity;
    private String batteryHealth;
    private String batteryLevel;
    private String batteryPlugged;
    private String batteryStatus;
    private String batteryVoltage;
    private String temperature;

    /**
     * No getter returns its field directly; each goes through EDULogBaseUtils.getString, so
     * changing that helper changes every battery value at once.
     */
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

    public void setBatteryAverage(String batteryAverage) {
        this.batteryAverage = batteryAverage;
    }
    public void setBatteryCapacity(String batteryCapacity) {
        this.batteryCapacity = batteryCapacity;
    }
    public void setBatteryHealth(String batteryHealth) {
        this.batteryHealth = batteryHealth;
    }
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
    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }
}
