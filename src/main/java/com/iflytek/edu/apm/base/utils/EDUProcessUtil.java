/*
 * Answers process questions: the current and main process names, whether this is the main, service
 * or a monitored process, and prefix text for log messages. Monitored process names live in a
 * static set. The set grows through addMonitorProcess, and isCurrentProcessInMonitorProcessSet
 * also adds the main process on each call. Main-process detection looks up this process's pid in
 * the running processes. If that throws, it falls back to comparing the package name with the
 * current process name.
 */
package com.iflytek.edu.apm.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * 获取进程名称
 **/
public class EDUProcessUtil {
    /**
     * 添加需要监测的进程
     *
     * @param processName 需要监测的进程
     */
    public static void addMonitorProcess(String processName) {
        // The set is a plain HashSet without locking, and adding a name that is already present
        // has no effect.
        EDUProcessUtil.sMonitorProcessSet.add(processName);
    }

    private static final String TAG = "EDUProcessUtil";

    /**
     * 需要监测的进程
     */
    private static final Set<String> sMonitorProcessSet = new HashSet<>();

    public static String getCurrentProcessName(@NotNull Context context) {
        // Delegates to EDUCurrentProcessUtil, whose rules on failure are not defined here.
        return EDUCurrentProcessUtil.getCurrentProcessName(context);
    }

    /**
     * 是否为 app
     */
    private static boolean sIsApp = false;

    /**
     * 初始化调用
     */
    public static void init(boolean isApp) {
        EDUProcessUtil.sIsApp = isApp;
    }

    /**
     * 将当前进程名称作为前缀追加到msg之前
     *
     * @param context 上下文
     * @param msg     要发送的消息
     * @return String
     */
    public static String appendCurrentProcessNameToPre(Context context, String msg) {
        String processName = getCurrentProcessName(context);
        if (!TextUtils.isEmpty(processName)) {
            //全名最后一级才是进程名
            String[] processNameArr = processName.split(":");
            // Keeps only the part after the last colon; "app.pkg:push" with "msg" gives
            // "push_msg", and a name without a colon gives "app.pkg_msg".
            msg = processNameArr[processNameArr.length - 1] + "_" + msg;
        }
        return msg;
    }

    /**
     * 是否是主进程
     */
    public static boolean isMainProcess(Context context) {
        try {
            if (context == null) {
                return false;
            }
            int pid = android.os.Process.myPid();
            // Compares the process that owns this pid with the process name the manifest gives the
            // application.
            String processName = getMainProcessName(context);
            return isPidOfProcessName(context, pid, processName);
        } catch (Throwable e) {
            // 获取失败时，按包名与当前进程名比较
        }
        // Reached only when the lookup throws.
        return TextUtils.equals(context.getPackageName(), getCurrentProcessName(context));
    }

    /**
     * @return 当前进程是否在监测进程列表中
     */
    public static boolean isCurrentProcessInMonitorProcessSet(Context context) {
        if (context == null) return false;
        //监测进程列表里边没有主进程，则添加
        try {
            // Adding on every call is harmless because the set ignores duplicates; if the lookup
            // fails, only the names added earlier count.
            addMonitorProcess(getMainProcessName(context));
        } catch (Exception e) {
            EDULog.e(TAG, "获取主进程name失败,error:" + e.getMessage());
        }
        //当前进程在   监测进程列表里边，则可以监测进程
        return EDUProcessUtil.getMonitorProcessSet().contains(EDUProcessUtil.getCurrentProcessName(context));
    }

    /**
     * Returns the name match for the first entry with the given pid, and false when the pid is not
     * listed, the manager is null or the name is null.
     */
    public static boolean isPidOfProcessName(Context context, int pid, String processName) {
        if (processName == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> pis = am.getRunningAppProcesses();
            if (pis != null) {
                for (ActivityManager.RunningAppProcessInfo pi : pis) {
                    if (pi != null) {
                        if (pi.pid == pid) {
                            return TextUtils.equals(pi.processName, processName);
                        }
                    }
                }
            }
        }
        return false;
    }

    public static String getMainProcessName(Context context) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException when the package is not found, which callers catch.
        return context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).processName;
    }

    public static Set<String> getMonitorProcessSet() {
        // Returns the live set, so callers' changes affect all later checks.
        return sMonitorProcessSet;
    }

    public static boolean isServiceProcess(Context context) {
        if (context == null) return false;
        // The current process name must equal this exact string.
        return isProcess(context, "com.iflytek.edu.apm.hd.service.LogService");
    }

    public static boolean isProcess(Context context, String processName) {
        if (context == null) return false;
        return TextUtils.equals(processName, getCurrentProcessName(context));
    }

    public static String getProcessMessage(@NotNull Context context) {
        int pid = android.os.Process.myPid();
        long threadId = Thread.currentThread().getId();
        String processName = getCurrentProcessName(context);
        // Produces "name-pid-threadId", for example "app.pkg:push-1234-1".
        return (processName + "-" + pid + "-" + threadId);
    }


}
