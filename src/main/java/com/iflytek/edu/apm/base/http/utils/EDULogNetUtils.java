/*
 * Decides whether the device has network access. It first asks the Android connectivity service
 * and falls back to running a blocking ping when that reports no connection or no context is
 * given. Because of the ping path, isNetAvailableSync may block for seconds and should not run on
 * the main thread.
 */
package com.iflytek.edu.apm.base.http.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.utils.EDULog;

public class EDULogNetUtils {
    private static final String TAG = "EDULogNetUtils";

    /**
     * 是否有有网络(线程会存在阻塞)
     *
     * @param context  上下文实例
     * @param hostName 域名地址(用于判断是否有网络时的访问域名，可为空)
     * @return true：有网络
     */
    public static boolean isNetAvailableSync(Context context, String hostName) {
        // Without a context the connectivity service cannot be queried, so only the ping result
        // decides.
        if (null == context) {
            EDULog.i(TAG, "appContext == null");
            return isNetworkOnline(hostName);
        }

        boolean netStatusOk = false;
        // A connected status returns true without pinging, and the slower ping runs only when the
        // status check says no.
        if (isNetworkAvailableStatus(context.getApplicationContext())) {
            netStatusOk = true;
        } else {
            netStatusOk = isNetworkOnline(hostName);
        }

        return netStatusOk;
    }

    /**
     * 通过网络状态判断是否有网
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailableStatus(Context context) {
        if (null != context) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (null != connectivityManager) {
                    // getActiveNetworkInfo returns null when there is no default network, which
                    // counts as offline.
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (null == networkInfo) {
                        return false;
                    } else {
                        return networkInfo.isConnected();
                    }
                }
            } catch (Throwable e) {
                // Any failure, such as a missing network-state permission, falls through to false.
                EDULog.printStackTrace(e);
            }
        }

        return false;
    }

    /**
     * 连接线程是否是在联通的(线程会存在阻塞)
     *
     * @param hostName 连接域名地址
     * @return true：连通成功
     */
    private static boolean isNetworkOnline(String hostName) {
        boolean result = false;
        Runtime runtime = Runtime.getRuntime();
        Process ipProcess = null;
        try {
            // A null or empty hostName falls back to this default host.
            String host = "www.baidu.com";
            if (!TextUtils.isEmpty(hostName)) {
                host = hostName;
            }
            // == 同步
            ipProcess = runtime.exec(new String[]{"ping", "-c", "3", host});
            int exitValue = ipProcess.waitFor();
            result = 0 == exitValue;
        } catch (Throwable e) {
            EDULog.printStackTrace(e);
        } finally {
            // Closes all three streams and destroys the process even after a failure, so no pipes
            // or child processes are left behind.
            if (null != ipProcess) {
                try {
                    ipProcess.getOutputStream().close();
                    ipProcess.getInputStream().close();
                    ipProcess.getErrorStream().close();
                } catch (Throwable ignored) {
                }
                ipProcess.destroy();
            }
        }
        return result;
    }
}
