package com.iflytek.collector.light.proxy;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStateHelper {
    /**
     * True only with the INTERNET permission, a connectivity service and an active network that
     * reports available; any missing piece gives false.
     */
    public static boolean isNetworkReady(Context context) {
        if (!hasPermission(context, "android.permission.INTERNET")) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo == null || !networkInfo.isAvailable()) ? false : true;
    }

    /**
     * 0 is PERMISSION_GRANTED; a null package manager counts as not granted.
     */
    public static boolean hasPermission(Context context, String permission) {
        PackageManager packageManager;
        return ((packageManager = context.getPackageManager()) == null || packageManager.checkPermission(permission, context.getPackageName()) != 0) ? false : true;
    }

    public static SharedPreferences getStatePreferences(Context context) {
        // Mode 0 is MODE_PRIVATE.
        return context.getSharedPreferences("iflytek_collect_state", 0);
    }
}
