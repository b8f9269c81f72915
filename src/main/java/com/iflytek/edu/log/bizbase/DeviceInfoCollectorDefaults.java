/*
 * Gives the fixed collector name "deviceInfo" for any collector passed, used by
 * IEDUDeviceInfoCollector's default getName.
 */
package com.iflytek.edu.log.bizbase;

public final class DeviceInfoCollectorDefaults {
  public static String getName(IEDUDeviceInfoCollector collector) {
    return "deviceInfo";
  }
}
