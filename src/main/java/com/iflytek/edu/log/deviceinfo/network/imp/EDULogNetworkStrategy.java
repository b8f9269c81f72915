/*
 * Reads each network value from Android system services or java.net at the moment of the call, and
 * keeps no state between calls. The Wi-Fi readers share getWifiInfo, the connection readers share
 * getActiveNetworkInfo, and both IP readers share getIp. Inside these helpers a missing service or
 * a thrown error becomes null or "unknown". The String readers then answer "unknown" for it,
 * except getProxyInfo, which answers an empty string.
 */
package com.iflytek.edu.log.deviceinfo.network.imp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.http.utils.EDULogNetUtils;
import com.iflytek.edu.log.deviceinfo.network.IEDULogNetworkStrategy;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network values read from the system at each call; a value the app may not read is "unknown".
 */
public class EDULogNetworkStrategy implements IEDULogNetworkStrategy {

    /**
     * Text that every String reader except getProxyInfo returns when the value cannot be read.
     */
    private static final String UNKNOWN = "unknown";

    /**
     * Connection info of the current Wi-Fi link, or null when the service is missing or the call
     * throws, for example on a refused permission. The WifiManager is taken from the application
     * context because Android lint warns that one taken from another context can leak on older
     * releases.
     */
    private static WifiInfo getWifiInfo(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return manager == null ? null : manager.getConnectionInfo();
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * NetworkInfo of the default network, or null when there is no active network, no service, or
     * the call throws.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Walks every interface and each of its addresses in enumeration order, and returns the first
     * non-loopback address of the requested family with no check of scope or interface state. If
     * nothing matches, or listing the interfaces throws, the answer is "unknown".
     */
    private static String getIp(boolean v4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    // With v4 true only Inet4Address matches, and with v4 false only Inet6Address,
                    // so an address of one family never answers a request for the other.
                    if (v4 ? address instanceof Inet4Address : address instanceof Inet6Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Throwable t) {
            return UNKNOWN;
        }
        return UNKNOWN;
    }

    @Override
    public String getFrequency(Context context, long expireTime) {
        WifiInfo info = getWifiInfo(context);
        // Channel frequency of the Wi-Fi link in MHz, as WifiInfo reports it.
        return info == null ? UNKNOWN : String.valueOf(info.getFrequency());
    }

    @Override
    public String getIPv4(Context context, long expireTime) {
        return getIp(true);
    }

    @Override
    public String getIPv6(Context context, long expireTime) {
        return getIp(false);
    }

    /**
     * MAC address of wlan0, upper case with colons.
     */
    @Override
    public String getMac(Context context) {
        try {
            // Only the interface named wlan0 is read; if it is missing, or its hardware address is
            // null or empty, the answer is "unknown".
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null || mac.length == 0) {
                return UNKNOWN;
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : mac) {
                // A colon goes before every byte except the first.
                if (builder.length() > 0) {
                    builder.append(':');
                }
                // %02X prints each byte as two upper-case hex digits and treats negative bytes as
                // unsigned, so the bytes 2, 26 and -1 become 02:1A:FF.
                builder.append(String.format("%02X", b));
            }
            return builder.toString();
        } catch (Throwable t) {
            return UNKNOWN;
        }
    }

    @Override
    public Boolean getMobileNetEnable(Context context, long expireTime) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // isDataEnabled exists only from Android O (API 26), and the && order keeps it from
            // being called on older releases, which get false. Any thrown exception, such as a
            // SecurityException, also gives false.
            return manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.isDataEnabled();
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public Boolean getNetEnable(Context context, long expireTime) {
        return EDULogNetUtils.isNetworkAvailableStatus(context);
    }

    @Override
    public String getNetRSSI(Context context, long expireTime) {
        WifiInfo info = getWifiInfo(context);
        // Signal strength in dBm, usually a negative number such as -60.
        return info == null ? UNKNOWN : String.valueOf(info.getRssi());
    }

    /**
     * Wi-Fi signal level from 0 to 4.
     */
    @Override
    public String getNetRSSILevel(Context context, long expireTime) {
        WifiInfo info = getWifiInfo(context);
        // Sorts the RSSI into 5 levels, so the weakest readings give 0 and the strongest give 4.
        return info == null ? UNKNOWN : String.valueOf(WifiManager.calculateSignalLevel(info.getRssi(), 5));
    }

    @Override
    public String getNetSubName(Context context, long expireTime) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A null or empty subtype name gives "unknown"; getSubtypeName is read twice, once for the
        // test and once for the value.
        return info == null || TextUtils.isEmpty(info.getSubtypeName()) ? UNKNOWN : info.getSubtypeName();
    }

    @Override
    public String getNetType(Context context, long expireTime) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Type name of the default network, such as WIFI or MOBILE.
        return info == null ? UNKNOWN : info.getTypeName();
    }

    /**
     * host:port of the system HTTP proxy, or "" when none is set.
     */
    @Override
    public String getProxyInfo(Context context, long expireTime) {
        // Reads JVM system properties rather than a system service. A host h with port 8080 gives
        // h:8080, and an unset port is appended as the text null.
        String host = System.getProperty("http.proxyHost");
        return TextUtils.isEmpty(host) ? "" : host + ":" + System.getProperty("http.proxyPort");
    }

    @Override
    public String getWifiBSSID(Context context, long expireTime) {
        WifiInfo info = getWifiInfo(context);
        return info == null || info.getBSSID() == null ? UNKNOWN : info.getBSSID();
    }

    @Override
    public Boolean getWifiEnable(Context context, long expireTime) {
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Whether the Wi-Fi radio is switched on, whether or not it is connected; false when
            // the service is missing or any error is thrown.
            return manager != null && manager.isWifiEnabled();
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public String getWifiSSID(Context context, long expireTime) {
        WifiInfo info = getWifiInfo(context);
        // The platform returns the SSID in double quotes when it decodes as UTF-8, and it is
        // passed on with the quotes included.
        return info == null || info.getSSID() == null ? UNKNOWN : info.getSSID();
    }
}
