/*
 * Public entry point for reading the device identifier: getUdid initializes AppContext with the
 * given context and then defers to the UdidManager singleton, while the setters forward flags to
 * that same singleton or to DebugLog. Settings such as setSelfUdid or setUseSn only shape the next
 * load, because the manager keeps returning its in-memory value once one is set.
 */
package com.iflytek.elpmobile.apm.udid;

import android.content.Context;

import com.iflytek.elpmobile.apm.udid.manager.UdidManager;
import com.iflytek.elpmobile.apm.udid.util.AppContext;
import com.iflytek.elpmobile.apm.udid.util.DebugLog;

/**
 * 提供给外部使用的接口
 *
 */
public class EDUDevice {

    /**
     * 获取设备唯一标识符，若返回全为f的字符串，说明获取异常
     *
     * @param context context
     * @return 设备唯一标识符
     */
    public static String getUdid(Context context) {
        // A null context yields the all-f failure value without initializing AppContext or
        // touching the manager.
        if (null == context) {
            return "fffffffffffffffffffffffffffffffffffffff";
        }
        AppContext.init(context);
        return UdidManager.getInstance().getUdid();
    }

    public static void setDebug(boolean debug) {
        DebugLog.setDebug(debug);
    }

    /**
     * 平板使用该方法，设定后优先使用该方法获取唯一标识。默认是不用。
     *
     * @param use
     */
    public static void setUseSn(boolean use) {
        // The serial preference is passed on only when AppContext reports a tablet; on other
        // devices the call does nothing.
        if (AppContext.isTablet()) {
            UdidManager.getInstance().setUseSn(use);
        }
    }

    /**
     * 是否可以缓存
     *
     * @param canCache
     */
    public static void setCanCache(boolean canCache) {
        UdidManager.getInstance().setCanCache(canCache);
    }

    public static void setSelfUdid(String selfUdid) {
        UdidManager.getInstance().setSelfUdid(selfUdid);
    }
}
