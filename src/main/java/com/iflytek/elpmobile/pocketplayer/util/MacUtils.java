/*
 * Looks up the device MAC address as text, choosing the source by API level: from API 23 up it
 * runs a shell cat of the wlan0 sysfs address and falls back to reading the eth0 address file, and
 * below that it asks WifiManager for the connection info. A single static WifiManager is cached by
 * getInstant and stored by getMobileMAC, and getStartWifiEnabled reads that same field, so it must
 * run after getMobileMAC.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;

public class MacUtils {
    private static WifiManager mWifiManager;
    /**
     * Sentinel returned by the lookups whenever no address could be read.
     */
    public static final String ERROR_MAC_STR = "00:00:00:00:00:00";

    //获取WifiManager
    private static WifiManager getInstant(Context context) {
        if (mWifiManager == null) {
            mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        }
        return mWifiManager;
    }

    //获取手机mac地址
    public static String getMobileMAC(Context context) {
        String macAddress;
        // Stores the manager even on the API 23+ branch, where it is not used for the MAC, so
        // getStartWifiEnabled has a non-null field afterwards.
        mWifiManager = getInstant(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //android 6.0及以上
            macAddress = getAndroidHighVersionMac();
        } else {
            macAddress = getAndroidLowVersionMac(mWifiManager);
        }
        return macAddress;
    }

    @NonNull
    private static String getAndroidLowVersionMac(WifiManager wifiManager) {
        String macAddress = "";
        try {
            //android 6.0以下
            macAddress = wifiManager.getConnectionInfo().getMacAddress();
            // A null or empty address from the system is mapped to the sentinel, so this method
            // never returns empty.
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = ERROR_MAC_STR;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            macAddress = ERROR_MAC_STR;
            String e = "get android low version mac error:" + ex.getMessage();
        }

        return macAddress;
    }

    public static void getStartWifiEnabled() {
        // Reads the cached field without fetching the manager, so calling this before getMobileMAC
        // throws NullPointerException.
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    //android6.0及以上获mac地址
    public static String getAndroidHighVersionMac() {
        String mac = "";
        Process pp = null;
        LineNumberReader input = null;
        try {
            pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);

            String str = "";
            // Takes only the first line the process prints, trimmed; if it prints nothing, mac
            // stays empty and the eth0 fallback below runs.
            for (; null != str; ) {
                str = input.readLine();
                if (null != str) {
                    mac = str.trim();// 去空格
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (pp != null) {
                pp.destroy();
            }
        }

        if (null == mac || "".equals(mac)) {
            try {
                // Keeps the first 17 characters, six hex pairs plus five colons (12 + 5 = 17),
                // dropping any trailing newline; a missing file or shorter content throws and
                // becomes the sentinel.
                mac = loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            } catch (Exception ex) {
                ex.printStackTrace();
                mac = ERROR_MAC_STR;
            }
        }
        return mac;
    }

    public static String loadFileAsString(String fileName) throws Exception {
        FileReader reader = new FileReader(fileName);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    public static String loadReaderAsString(Reader reader) throws Exception
    {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        // Appends 4096-char chunks until read returns -1; the reader is left open for the caller
        // to close.
        int readLength = reader.read(buffer);
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }
}
