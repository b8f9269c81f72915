/*
 * Gives static access to network details through one shared IEDULogNetworkStrategy: MAC, Wi-Fi
 * SSID and BSSID, IP addresses, proxy, network type, frequency, enable states and signal strength.
 * The strategy can be installed once through the public initDevice; otherwise the first getter
 * creates an EDULogNetworkStrategy. Each getter then delegates to it, and getALLNetworkInfo
 * gathers every reading into one EDULogNetWorkInfo.
 */
package com.iflytek.edu.log.deviceinfo;

import android.content.Context;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.log.deviceinfo.network.IEDULogNetworkStrategy;
import com.iflytek.edu.log.deviceinfo.network.bean.EDULogNetWorkInfo;
import com.iflytek.edu.log.deviceinfo.network.imp.EDULogNetworkStrategy;

/**
 * 网络信息获取工具类
 */
public class EDULogNetworkIdentifierUtils {
    private static final String TAG = "EDULogNetworkIdUtils";

    /**
     * Volatile so the double-checked locking publishes the chosen strategy to all threads.
     */
    private static volatile IEDULogNetworkStrategy sDevice = null;

    /**
     * The MAC is read without an expire time; every other reading gets -1L.
     */
    public static EDULogNetWorkInfo getALLNetworkInfo(Context context) {
        EDULogNetWorkInfo result = new EDULogNetWorkInfo();
        result.setMac(getMac(context));
        result.setWifiSSID(getWifiSSID(context, -1L));
        result.setWifiBSSID(getWifiBSSID(context, -1L));
        result.setiPv4(getIPv4(context, -1L));
        result.setiPv6(getIPv6(context, -1L));
        result.setProxyInfo(getProxyInfo(context, -1L));
        result.setNetType(getNetType(context, -1L));
        result.setNetSubName(getNetSubName(context, -1L));
        result.setFrequency(getFrequency(context, -1L));
        result.setWifiEnable(getWifiEnable(context, -1L));
        result.setMobileNetEnable(getMobileNetEnable(context, -1L));
        result.setNetEnable(getNetEnable(context, -1L));
        result.setNetRSSI(getNetRSSI(context, -1L));
        result.setNetRSSILevel(getNetRSSILevel(context, -1L));
        return result;
    }

    public static String getFrequency(Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getFrequency(context, serviceExpireTime);
    }

    public static String getIPv4(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getIPv4(context, serviceExpireTime);
    }

    public static String getIPv6(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getIPv6(context, serviceExpireTime);
    }

    public static String getMac(final Context context) {
        initDevice();
        return sDevice.getMac(context);
    }

    /**
     * Returns the strategy's boxed Boolean unchanged, as getNetEnable and getWifiEnable also do.
     */
    public static Boolean getMobileNetEnable(Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getMobileNetEnable(context, serviceExpireTime);
    }

    /**
     * 获取Net可用状态
     *
     * @return
     */
    public static Boolean getNetEnable(Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getNetEnable(context, serviceExpireTime);
    }

    public static String getNetRSSI(Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getNetRSSI(context, serviceExpireTime);
    }

    public static String getNetRSSILevel(Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getNetRSSILevel(context, serviceExpireTime);
    }

    public static String getNetSubName(Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getNetSubName(context, serviceExpireTime);
    }

    public static String getNetType(Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getNetType(context, serviceExpireTime);
    }

    public static String getProxyInfo(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getProxyInfo(context, serviceExpireTime);
    }

    public static String getWifiBSSID(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getWifiBSSID(context, serviceExpireTime);
    }

    public static Boolean getWifiEnable(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getWifiEnable(context, serviceExpireTime);
    }

    public static String getWifiSSID(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getWifiSSID(context, serviceExpireTime);
    }

    /**
     * The first strategy wins. Once a strategy exists, including the default made by any earlier
     * getter, this call only logs, so it must run before any getter for a custom strategy to be
     * used.
     */
    public static void initDevice(IEDULogNetworkStrategy device) {
        if (sDevice != null) {
            // 只初始化一次
            EDULog.d(TAG, "init network once");
            return;
        }
        // The second check under the lock stops two racing callers from both assigning.
        synchronized (EDULogNetworkIdentifierUtils.class) {
            if (sDevice == null) {
                sDevice = device;
            }
        }

    }

    /**
     * Lazily creates the default strategy for the getters when nothing has been installed.
     */
    private static void initDevice() {
        if (sDevice != null) {
            return;
        }
        synchronized (EDULogNetworkIdentifierUtils.class) {
            if (sDevice == null) {
                sDevice = new EDULogNetworkStrategy();
            }
        }
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private EDULogNetworkIdentifierUtils() {

    }
}
