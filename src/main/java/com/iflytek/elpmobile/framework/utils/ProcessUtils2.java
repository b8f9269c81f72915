/*
 * Answers two runtime questions: whether the caller is on the main thread, by comparing loopers,
 * and whether this is the app's main process, by finding this pid among running processes and
 * comparing that name to the package name.
 */
package com.iflytek.elpmobile.framework.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

public class ProcessUtils2 {

    /**
     * 当前进程名称
     */
    private static String getCurrentProcessName(Context ctx) {
        int pid = android.os.Process.myPid();
        ActivityManager processInfo = (ActivityManager)
                ctx.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess :
                processInfo.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        // No matching entry gives an empty name, which makes isMainProcess return false.
        return "";
    }

    /**
     * 主线程判断
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 主进程判断
     */
    public static boolean isMainProcess(Context ctx) {
        return ctx.getPackageName().equals(
                getCurrentProcessName(ctx));
    }
}
