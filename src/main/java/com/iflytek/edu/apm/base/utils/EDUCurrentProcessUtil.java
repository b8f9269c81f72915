/*
 * Finds the current process name and caches it in a static field. Three sources are tried in
 * order, each only when the previous one gave an empty result: Application.getProcessName on API
 * 28 and later, a reflective ActivityThread.currentProcessName, and a pid match among
 * ActivityManager's running processes.
 */
package com.iflytek.edu.apm.base.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;
import java.util.List;

public class EDUCurrentProcessUtil {
    /**
     * An empty or null value means not found yet, so an empty lookup is retried next call.
     * "unknown", set after an exception, is non-empty and sticks.
     */
    private static String currentProcessName;

    /**
     * 返回当前进程名称
     *
     * @param context 上下文
     * @return 进程名称
     */
    public static String getCurrentProcessName(@NonNull Context context) {
        try {
            if (!TextUtils.isEmpty(currentProcessName)) return currentProcessName;
            //API28 通过Application中直接获取
            currentProcessName = getCurrentProcessNameByApplication();
            if (!TextUtils.isEmpty(currentProcessName)) return currentProcessName;

            //通过当前ActivityThread中获取
            currentProcessName = getCurrentProcessNameByActivityThread();
            if (!TextUtils.isEmpty(currentProcessName)) return currentProcessName;

            //通过AcitivityManager中获取
            currentProcessName = getCurrentProcessNameByActivityManager(context);
            // May be null when all three sources fail; the next call then starts over.
            return currentProcessName;
        } catch (Exception e) {
            EDULog.e("EDUCurrentProcessUtil", "获取进程名称失败 e: " + e);
            currentProcessName = "unknown";
            return currentProcessName;
        }
    }

    /**
     * 通过ActivityManager返回当前进程名称
     *
     * @param context 上下文
     * @return 进程名称
     */
    public static String getCurrentProcessNameByActivityManager(@NonNull Context context) {
        if (context == null) return null;
        int pid = android.os.Process.myPid();
        //获取当前进程名称
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> info = activityManager.getRunningAppProcesses();
            // A null process list is treated like no match.
            if (info != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : info) {
                    if (processInfo.pid == pid) {
                        return processInfo.processName;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 通过反射获取当前进程名称
     */
    public static String getCurrentProcessNameByActivityThread() {
        String processName = null;
        try {
            // Loads the class without running its static initialiser and looks up the static
            // no-argument method, so invoke needs no target.
            final Method declaredMethod = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader()).getDeclaredMethod("currentProcessName", (Class<?>[]) new Class[0]);
            declaredMethod.setAccessible(true);
            final Object invoke = declaredMethod.invoke(null, new Object[0]);
            // The instanceof test also rejects a null result. Any reflection failure is caught
            // below and leaves null, so the caller falls through to ActivityManager.
            if (invoke instanceof String) {
                processName = (String) invoke;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return processName;
    }

    /**
     * API28 通过Application中直接获取
     */
    public static String getCurrentProcessNameByApplication() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return null;
    }
}
