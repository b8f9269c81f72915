package com.iflytek.edu.log.deviceinfo.device.constant;

/**
 * The kinds of device information the collector reports; the service id names the kind in the
 * remote expire-time config.
 */
public enum EServiceType {
    BASIC_INFORMATION("basicInformation"),
    ALL_APP_LIST("allAppList"),
    BATTERY("battery"),
    CPU("cpu"),
    DISK("disk"),
    MEMORY("memory"),
    MICROPHONE("microphone"),
    NETWORK_CARD("networkCard"),
    SCREEN("screen"),
    WIFI("wifi");

    private final String serviceId;

    EServiceType(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceId() {
        return serviceId;
    }
}
