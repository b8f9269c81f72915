/*
 * Gives static access to battery readings through one shared strategy object. A caller can install
 * that object once with initDevice; otherwise the first getter creates an EDULogBatteryStrategy.
 * Every getter first ensures a strategy exists, then delegates to it, and getAllBatteryInfo
 * collects the readings into one bean. The first strategy installed stays for the life of the
 * class, so a custom one must be set before any getter runs.
 */
package com.iflytek.edu.log.deviceinfo;

import android.content.Context;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.log.deviceinfo.battery.IEDULogBatteryStrategy;
import com.iflytek.edu.log.deviceinfo.battery.bean.EDULogBatteryBean;
import com.iflytek.edu.log.deviceinfo.battery.imp.EDULogBatteryStrategy;

public class EDULogBatteryIdentifierUtils {
    private static final String TAG = "EDULogBatteryIdUtils";

    /**
     * Volatile so the double-checked locking in both initDevice methods publishes a fully built
     * strategy to other threads.
     */
    private static volatile IEDULogBatteryStrategy sDevice = null;

    /**
     * Passes -1L as the expire time to every getter that takes one; capacity is queried without
     * it.
     */
    public static EDULogBatteryBean getAllBatteryInfo(Context context) {
        EDULogBatteryBean result = new EDULogBatteryBean();
        result.setBatteryAverage(getBatteryAverage(context, -1L));
        result.setBatteryVoltage(getBatteryVoltage(context, -1L));
        result.setBatteryPlugged(getBatteryPlugged(context, -1L));
        result.setBatteryStatus(getBatteryStatus(context, -1L));
        result.setBatteryHealth(getBatteryHealth(context, -1L));
        result.setTemperature(getTemperature(context, -1L));
        result.setBatteryLevel(getBatteryLevel(context, -1L));
        result.setBatteryCapacity(getBatteryCapacity(context));
        return result;
    }

    /**
     * Deprecated, yet still called by getAllBatteryInfo.
     */
    @Deprecated
    public static String getBatteryAverage(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getBatteryAverage(context, serviceExpireTime);
    }

    public static String getBatteryCapacity(final Context context) {
        initDevice();
        return sDevice.getBatteryCapacity(context);
    }

    public static String getBatteryHealth(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getBatteryHealth(context, serviceExpireTime);
    }

    public static String getBatteryLevel(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getBatteryLevel(context, serviceExpireTime);
    }

    public static String getBatteryPlugged(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getBatteryPlugged(context, serviceExpireTime);
    }

    public static String getBatteryStatus(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getBatteryStatus(context, serviceExpireTime);
    }

    public static String getBatteryVoltage(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getBatteryVoltage(context, serviceExpireTime);
    }

    public static String getTemperature(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getTemperature(context, serviceExpireTime);
    }

    /**
     * Has no effect once any strategy is set, including the default installed by an earlier getter
     * call. Passing null leaves the field null, so the next getter installs the default.
     */
    public static void initDevice(IEDULogBatteryStrategy device) {
        if (sDevice != null) {
            // 只初始化一次
            EDULog.d(TAG, "init device once");
            return;
        }
        // Checks again under the class lock so two racing callers cannot both assign; the first to
        // enter wins.
        synchronized (EDULogBatteryIdentifierUtils.class) {
            if (sDevice == null) {
                sDevice = device;
            }
        }

    }

    /**
     * Lazily installs the default strategy, using the same double-checked locking.
     */
    private static void initDevice() {
        if (sDevice != null) {
            return;
        }
        synchronized (EDULogBatteryIdentifierUtils.class) {
            if (sDevice == null) {
                sDevice = new EDULogBatteryStrategy();
            }
        }
    }
}
