/*
 * Reads the device's MAC address as a string and picks the lookup by Android API level. On API 23
 * and later it scans the network interfaces and formats the hardware address of the first wlan0 or
 * eth0 interface that has one. Below 23 it reads the address from WifiManager's connection info.
 * Both paths return null when ACCESS_WIFI_STATE is not granted, and update turns any null or empty
 * result into "unknown". isInvalid treats the inherited mInfo as invalid only while it is null.
 */
package com.iflytek.edu.log.deviceinfo.device.imp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.log.deviceinfo.base.AbsInfoWrapper;

import java.net.NetworkInterface;
import java.util.Enumeration;

import org.jetbrains.annotations.NotNull;

public class MacWrapper extends AbsInfoWrapper<String> {
    private static final String TAG = "MacWrapper";

    @NotNull
    @SuppressLint(value = "HardwareIds")
    private String getDeviceMacAddressAboveM(@NotNull Context context) {

        String macAddress = null;

        // Without ACCESS_WIFI_STATE the interface scan is skipped and null is returned, which
        // update reports as "unknown".
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        } else {
            // 运行时，检测到有系统权限
            macAddress = getWifiMac(context);
        }

        return macAddress;
    }

    @NotNull
    @SuppressLint(value = "HardwareIds")
    private String getDeviceMacAddressBelowM(@NotNull Context context) {
        return getMacAddress(context);
    }

    @NotNull
    @SuppressLint(value = "HardwareIds")
    private String getMacAddress(@NotNull Context context) {
        String macAddress = null;

        // The WifiManager is looked up through the application context. A null manager leaves
        // macAddress null, and so does a missing permission.
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (null != wifiMgr) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            } else {
                // 运行时，检测到有系统权限
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                // A null connection info also leaves the result null, and update maps that to
                // "unknown".
                if (null != wifiInfo)
                    macAddress = wifiInfo.getMacAddress();
            }
        }

        return macAddress;
    }

    /**
     * 获取wifi的mac地址
     */
    private String getWifiMac(Context context) {
        String hardWareAddress = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

            // The scan stops at the first wlan0 or eth0 interface whose formatted address is
            // non-empty. Interfaces with no hardware address are skipped before their name is
            // checked.
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface netInterface = interfaces.nextElement();

                byte[] address = netInterface.getHardwareAddress();
                if (address == null || address.length == 0)
                    continue;

                String netInterfaceName = netInterface.getName();
                if ("wlan0".equalsIgnoreCase(netInterfaceName) || "eth0".equalsIgnoreCase(netInterfaceName)) {
                    StringBuilder addressBuilder = new StringBuilder();
                    for (byte b : address) {
                        // Each byte becomes two uppercase hex digits and a colon, with negative
                        // bytes printed unsigned. For example, bytes 0x0A and 0xFF give "0A:FF:",
                        // and the trailing colon removed below leaves "0A:FF".
                        addressBuilder.append(String.format("%02X:", b));
                    }

                    if (addressBuilder.length() > 0)
                        addressBuilder.deleteCharAt(addressBuilder.length() - 1);

                    hardWareAddress = addressBuilder.toString();
                    if (hardWareAddress.length() > 0)
                        break;
                }

            }
        } catch (Exception e) {
            // Any exception ends the scan. The address found so far, or null, is still returned.
            EDULog.printStackTrace(e);
        }

        return hardWareAddress;
    }

    @Override
    protected boolean isInvalid() {
        return mInfo == null;
    }

    @Override
    protected String update(@NotNull Application context) {
        String macAddress = null;

        // API level 23 splits the two lookups, which matches the AboveM and BelowM method names.
        if (Build.VERSION.SDK_INT >= 23) {
            macAddress = getDeviceMacAddressAboveM(context);
        } else {
            macAddress = getDeviceMacAddressBelowM(context);
        }

        // Null and empty results both collapse to the literal "unknown", so update never returns
        // null or an empty string.
        return TextUtils.isEmpty(macAddress)
                ? "unknown"
                : macAddress;
    }

    @Override
    protected String getTag() {
        return TAG;
    }
}
