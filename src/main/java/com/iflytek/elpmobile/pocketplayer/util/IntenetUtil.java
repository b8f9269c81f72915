/*
 * Classifies the active network into one of six int codes: none, Wi-Fi, or a mobile generation
 * taken from the network subtype. A null context, an unavailable or unconnected network, and any
 * other transport all count as none.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Which kind of network the device is on, for request logs.
 */
public final class IntenetUtil {

    /**
     * The values 0 to 5 are what getNetworkState returns as a plain int, so a stored or logged
     * code maps back through these constants.
     */
    public static final int NETWORN_NONE = 0;
    public static final int NETWORN_WIFI = 1;
    public static final int NETWORN_2G = 2;
    public static final int NETWORN_3G = 3;
    public static final int NETWORN_4G = 4;
    public static final int NETWORN_MOBILE = 5;

    private IntenetUtil() {
    }

    /**
     * One of the NETWORN_ constants; a mobile network of a type not listed gives NETWORN_MOBILE.
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager connManager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connManager == null ? null : connManager.getActiveNetworkInfo();
        // isAvailable is checked first, so an active network reported as unavailable is none
        // before its type is even looked at.
        if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
            return NETWORN_NONE;
        }
        if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return activeNetInfo.isConnected() ? NETWORN_WIFI : NETWORN_NONE;
        }
        // Ethernet, Bluetooth and any other type that is neither Wi-Fi nor mobile, as well as a
        // mobile network that is not yet connected, end here as none.
        if (activeNetInfo.getType() != ConnectivityManager.TYPE_MOBILE || !activeNetInfo.isConnected()) {
            return NETWORN_NONE;
        }
        // Subtypes are grouped by generation; a subtype missing from the table, for example
        // NETWORK_TYPE_NR, falls to the default.
        switch (activeNetInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORN_2G;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORN_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORN_4G;
            default:
                return NETWORN_MOBILE;
        }
    }
}
