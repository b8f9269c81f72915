// Stand-in for the TIC SDK's SdkUtil (com.tencent.ticsdk.core.impl.utils): whether this is the
// app's main process.
package com.tencent.ticsdk.core.impl.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public final class SdkUtil {

    private SdkUtil() {
    }

    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
