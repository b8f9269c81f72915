/*
 * Static helpers that read process, device and display information from a Context.
 * getAppProcessName matches the current pid against the running-process list. getIMEI checks the
 * permission before it asks the telephony service. getScreenDPI reads the density bucket from the
 * display metrics.
 */
package com.iflytek.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * 应用工具类
 */
public class AppUtil {
    public static String getAppProcessName(Context context) {
        // The pid of the calling process, which is matched against each entry below.
        int pid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();

        // A null or empty list gives "", the same result as when no entry matches.
        if (BaseUtils.isEmptyList(runningAppProcessInfos)) {
            return "";
        }

        for (ActivityManager.RunningAppProcessInfo appProcessInfo : runningAppProcessInfos) {
            if (appProcessInfo != null && appProcessInfo.pid == pid) {
                return appProcessInfo.processName;
            }
        }

        return "";
    }

    /**
     * Returns null when there is no telephony service. On M and later it returns "" without
     * READ_PHONE_STATE, and "" when getDeviceId() is refused. Otherwise it returns whatever getDeviceId() gives.
     */
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On M and later the permission is granted at runtime and must be checked; below M
                // it is granted at install.
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return "";
                }
            }
            try {
                return tm.getDeviceId();
            } catch (SecurityException e) {
                return "";
            }
        }
        return null;
    }

    public static int getScreenDPI(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A density bucket such as 480 on an xxhdpi screen, not the physical pixels per inch.
        return metrics.densityDpi;
    }
}
