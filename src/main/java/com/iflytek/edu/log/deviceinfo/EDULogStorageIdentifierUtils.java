/*
 * Static facade that forwards storage and memory queries to one shared IEDULogStorageStrategy kept
 * in a static field. Each query method first calls the private initDevice(), which creates a
 * default EDULogStorageStrategy only if no strategy is set yet. The public initDevice(strategy)
 * lets a caller supply its own strategy, but only if it runs before any query or earlier init.
 * After that it just logs and ignores the argument. getAllStorageInfo combines six of these
 * readings into one EDULogStorageBean.
 */
package com.iflytek.edu.log.deviceinfo;

import android.content.Context;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.log.deviceinfo.storage.IEDULogStorageStrategy;
import com.iflytek.edu.log.deviceinfo.storage.bean.EDULogStorageBean;
import com.iflytek.edu.log.deviceinfo.storage.imp.EDULogStorageStrategy;

import java.util.Map;

public class EDULogStorageIdentifierUtils {

    private final static String TAG = "EDULogStorageIdUtils";

    /**
     * Volatile so that the double-checked locking in both initDevice overloads makes the assigned
     * strategy visible to other threads. It is set at most once and never reset.
     */
    private volatile static IEDULogStorageStrategy sDevice;


    public static Map<String, String> getAllAppDataSize(Context context, long expireTime) {
        initDevice();
        return sDevice.getAllAppDataSize(context, expireTime);
    }

    public static Map<String, String> getAllAppMemoryUsed(Context context, long expireTime) {
        initDevice();
        return sDevice.getAllAppMemoryUsed(context, expireTime);
    }

    /**
     * Makes six separate strategy calls and passes -1 as expireTime to each one that takes it. The
     * strategy decides what -1 means.
     */
    public static EDULogStorageBean getAllStorageInfo(Context context) {
        EDULogStorageBean mEDULogStorageBean = new EDULogStorageBean();

        mEDULogStorageBean.setDiskSpace(
                EDULogStorageIdentifierUtils.getDiskSpace(context, -1l));
        mEDULogStorageBean.setFreeDiskSpace(
                EDULogStorageIdentifierUtils.getFreeDiskSpace(context));
        mEDULogStorageBean.setUsedDiskStore(
                EDULogStorageIdentifierUtils.getUsedDiskStore(context, -1l));
        mEDULogStorageBean.setTotalMemory(
                EDULogStorageIdentifierUtils.getTotalMemory(context, -1l));
        mEDULogStorageBean.setFreeMemory(
                EDULogStorageIdentifierUtils.getFreeMemory(context));
        mEDULogStorageBean.setUsedMemory(
                EDULogStorageIdentifierUtils.getUsedMemory(context, -1l));

        return mEDULogStorageBean;
    }

    public static long getDiskSpace(Context context, long expireTime) {
        initDevice();
        return sDevice.getDiskSpace(context, expireTime);
    }

    public static long getFreeDiskSpace(Context context) {
        initDevice();
        return sDevice.getFreeDiskSpace(context);
    }

    public static long getFreeMemory(Context context) {
        initDevice();
        return sDevice.getFreeMemory(context);
    }

    public static long getTotalMemory(Context context, long expireTime) {
        initDevice();
        return sDevice.getTotalMemory(context, expireTime);
    }

    public static long getUsedDiskStore(Context context, long expireTime) {
        initDevice();
        return sDevice.getUsedDiskStore(context, expireTime);
    }

    public static long getUsedMemory(Context context, long expireTime) {
        initDevice();
        return sDevice.getUsedMemory(context, expireTime);
    }

    /**
     * First call wins. If any earlier query already installed the default strategy, the passed one
     * is dropped. A null argument leaves the field null, so the next query installs the default.
     */
    public static void initDevice(IEDULogStorageStrategy deviceWrapper) {
        if (sDevice != null) {
            EDULog.d(TAG, "init device once");
            return;
        }

        synchronized (EDULogStorageIdentifierUtils.class) {
            // Checked again inside the lock because another thread may have set the field between
            // the unlocked check and taking the lock.
            if (sDevice == null) {
                sDevice = deviceWrapper;
            }
        }
    }


///////////////////////////////////////////////////////////////////////////
// inner method
///////////////////////////////////////////////////////////////////////////

    private static void initDevice() {
        if (sDevice != null) {
            return;
        }

        synchronized (EDULogStorageIdentifierUtils.class) {
            if (sDevice == null) {
                sDevice = new EDULogStorageStrategy();
            }
        }
    }
}
