package com.iflytek.edu.apm.base.utils;

import com.iflytek.edu.apm.base.http.utils.EDULogNetUtils;

/**
 * Network state of the app the SDK runs in.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isAvailable() {
        return EDULogNetUtils.isNetworkAvailableStatus(EDULogBaseUtils.getAppContext());
    }
}
