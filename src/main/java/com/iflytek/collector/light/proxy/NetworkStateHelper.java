/*
 * Static Android helpers for a network-readiness check, a permission check against the app's own
 * package, and opening a private preferences file. isNetworkReady calls hasPermission first, so a
 * missing INTERNET grant returns false before the connectivity service is ever queried.
 */
package com.iflytek.collector.light.proxy;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStateHelper {
    public static boolean isNetworkReady(Context context) {
        if (!hasPermission(context, "android.permission.INTERNET")) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network or it reports unavailable, so having a network
        // object alone is not enough.
        return (networkInfo == null || !networkInfo.isAvailable()) ? false : true;
    }

    /**
     * A null package manager counts as not granted.
     */
    public static boolean hasPermission(Context context, String permission) {
        PackageManager packageManager;
        // The package manager is fetched once into a local, so the null test and the permission
        // check use the same instance.
        return ((packageManager = context.getPackageManager()) == null || packageManager.checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) ? false : true;
    }

    public static SharedPreferences getStatePreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app's own uid.
        return context.getSharedPreferences("iflytek_collect_state", Context.MODE_PRIVATE);
    }
}
