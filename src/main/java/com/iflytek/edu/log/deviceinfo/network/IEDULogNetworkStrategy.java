/*
 * Contract for reading the device's network state: Wi-Fi link readings, IPv4 and IPv6 addresses,
 * the wlan MAC, the active connection's type and subtype, the HTTP proxy, and on/off flags for
 * network, mobile data and Wi-Fi. Every method takes a Context, and all but getMac also take an
 * expireTime.
 */
package com.iflytek.edu.log.deviceinfo.network;

import android.content.Context;

/**
 * Reads network values of the device.
 */
public interface IEDULogNetworkStrategy {

    String getFrequency(Context context, long expireTime);

    String getIPv4(Context context, long expireTime);

    String getIPv6(Context context, long expireTime);

    String getMac(Context context);

    Boolean getMobileNetEnable(Context context, long expireTime);

    Boolean getNetEnable(Context context, long expireTime);

    String getNetRSSI(Context context, long expireTime);

    String getNetRSSILevel(Context context, long expireTime);

    String getNetSubName(Context context, long expireTime);

    String getNetType(Context context, long expireTime);

    String getProxyInfo(Context context, long expireTime);

    String getWifiBSSID(Context context, long expireTime);

    Boolean getWifiEnable(Context context, long expireTime);

    String getWifiSSID(Context context, long expireTime);
}
