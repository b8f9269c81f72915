/*
 * Holds string keys naming device kinds; DeviceParamsUtils registers its default config under
 * DEVICE_X1PRO.
 */
package com.iflytek.ebg.aistudy.core;

public class DeviceKeys {

    public static final String DEVICE_X1PRO = "x1pro";

    public static final String DEVICE_BYOD = "byod";

    public static final String DEVICE_ZK = "zk";
}
