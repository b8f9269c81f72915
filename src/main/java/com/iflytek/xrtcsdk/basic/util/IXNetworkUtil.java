/*
 * Reports whether the active network is connected and names its type. Both answers come from the
 * ConnectivityManager's active network info.
 */
package com.iflytek.xrtcsdk.basic.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class IXNetworkUtil {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** "WIFI", "MOBILE", "ETHERNET", another type's name, or "NONE" without a connection. */
    public static String getNetworkName(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not connected, for example one still connecting, reads as
        // NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ETHERNET";
            default:
                // Any other type uses the system's own type name.
                return info.getTypeName();
        }
    }
}
