/*
 * Maps the device's active network to one of four int codes through ConnectivityManager. A missing
 * service, no active network or a network that is not connected all give TYPE_NONE. A connected
 * network gives mobile, Wi-Fi or other according to its type.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is on.
 */
public class NetworkUtils {
    public static final int TYPE_NONE = -1;
    public static final int TYPE_MOBILE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_OTHER = 2;

    /**
     * -1 no network, 0 mobile data, 1 Wi-Fi, 2 any other connected network.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Any connected type other than mobile or Wi-Fi falls to TYPE_OTHER.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                return TYPE_MOBILE;
            case ConnectivityManager.TYPE_WIFI:
                return TYPE_WIFI;
            default:
                return TYPE_OTHER;
        }
    }
}
