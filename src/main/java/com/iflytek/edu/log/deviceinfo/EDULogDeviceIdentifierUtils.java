/*
 * Gives static access to device identity and hardware details through one shared
 * IEDULogDeviceStrategy. That strategy is installed once by the public initDevice, or else created
 * as EDULogDeviceStrategy by the first getter. Each getter ensures the strategy exists and
 * delegates to it, and getAllDeviceInfo fills one bean from these getters. Installing a strategy
 * that is not an EDULogDeviceStrategy also reads its serial number and, if the value is usable,
 * hands it to EDUDevice as the self UDID. Because the first strategy wins, a custom one must be
 * installed before any getter is called.
 */
package com.iflytek.edu.log.deviceinfo;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;
import com.iflytek.edu.log.deviceinfo.applist.IObtainAppListStrategy;
import com.iflytek.edu.log.deviceinfo.device.IEDULogDeviceStrategy;
import com.iflytek.edu.log.deviceinfo.device.bean.EDULogComDevBean;
import com.iflytek.edu.log.deviceinfo.device.imp.EDULogDeviceStrategy;
import com.iflytek.elpmobile.apm.udid.EDUDevice;

public class EDULogDeviceIdentifierUtils {

    private static final String TAG = "EDULogDeviceIdUtils";

    /**
     * Volatile for safe publication across the double-checked locking in both initDevice methods.
     */
    private static volatile IEDULogDeviceStrategy sDevice = null;

    /**
     * Runs inside initDevice's lock right after the assignment. Its getSnCode call finds sDevice
     * already set, so it reads the serial from the strategy just installed rather than creating a
     * default.
     */
    private static void fixSnForDeviceId() {
        // Reached when null was passed to initDevice.
        if (sDevice == null) {
            return;
        }
        // This instanceof test skips the default strategy and any subclass of it.
        if (!(sDevice instanceof EDULogDeviceStrategy)) {
            String sn = getSnCode(EDULogBaseUtils.getAppContext(), -1L);
            // Empty, blank or "unknown" serials are rejected after trimming and ignoring case, so
            // " Unknown " returns here. A usable value is passed on as read, without trimming.
            if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(sn.trim()) || "unknown".equalsIgnoreCase(sn.trim())) {
                return;
            }

            EDULog.d(TAG, "fixSnForDeviceId | sn:" + sn);
            EDUDevice.setSelfUdid(sn);
        }
    }

    /**
     * Android ID, serial, IMEI and IMSI come from the stored values in EDULogSafelyInfoUtil rather
     * than from the strategy. Every other field is read through the strategy, with -1L as the
     * expire time where one is taken.
     */
    public static EDULogComDevBean getAllDeviceInfo(Context context) {
        EDULogComDevBean bean = new EDULogComDevBean();
        bean.setAndroidId(EDULogSafelyInfoUtil.getAndroidIdSafely());
        bean.setApiVersion(getApiVersion(context));
        bean.setCameraAvailable(getCameraAvailable(context, -1L));
        bean.setCpus(getCpus(context));
        bean.setDeviceName(getDeviceName(context, -1L));
        bean.setDebugOpen(getDebugOpen(context, -1L));
        bean.setGpsAvailable(getGpsAvailable(context, -1L));
        bean.setHasRoot(getHasRoot(context));
        bean.setJavaVMVersion(getJavaVMVersion(context));
        bean.setNfcOpen(getNfcOpen(context, -1L));
        bean.setReleaseVersion(getReleaseVersion(context));
        bean.setRomVersion(getRomVersion(context, -1L));
        bean.setSdCardLoaded(getSdCardLoaded(context, -1L));
        bean.setSnCode(EDULogSafelyInfoUtil.getSnCodeSafely());
        bean.setLanguage(getLanguage(context, -1L));
        bean.setScreenRefreshRate(getScreenRefreshRate(context, -1L));
        bean.setScreenSize(getScreenSize(context));
        bean.setSystemUptime(getSystemUptime(context));
        bean.setSystemVersion(getSystemVersion(context));
        bean.setSecurityVersion(getSecurityVersion(context));
        bean.setTimeZone(getTimeZone(context, -1L));
        bean.setUsbDataAvailable(getUsbDataAvailable(context));
        bean.setWidthHeight(getWidthHeight(context));
        bean.setDevManufacturer(getDevManufacturer());
        bean.setDevModel(getDevModel());
        bean.setCpuUsage(getCpuUsage(context));
        bean.setImei(EDULogSafelyInfoUtil.getImeiSafely());
        bean.setImsi(EDULogSafelyInfoUtil.getImsiSafely());
        bean.setHarmony(isHarmony(context));
        return bean;
    }

    public static String getAndroidId(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getAndroidId(context, serviceExpireTime);
    }

    public static String getApiVersion(final Context context) {
        initDevice();
        return sDevice.getApiVersion(context);
    }

    /**
     * Returns the strategy's app-list helper rather than a list; the expire time is passed
     * through.
     */
    public static IObtainAppListStrategy getAppListStrategy(long expireTime) {
        initDevice();
        return sDevice.getAppListStrategy(expireTime);
    }

    public static String getBrightness(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getBrightness(context, serviceExpireTime);
    }

    public static String getBrightnessMode(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getBrightnessMode(context, serviceExpireTime);
    }

    public static boolean getCameraAvailable(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getCameraAvailable(context, serviceExpireTime);
    }

    public static String getCpuAbi() {
        initDevice();
        return sDevice.getCpuAbi();
    }

    /**
     * Fetches the CPU info helper from the strategy on every call, for the given expire time.
     */
    public static String getCpuModel(long expireTime) {
        initDevice();
        return sDevice.getCpuInfoStrategy(expireTime).getCpuModel();
    }

    public static String getCpuName(long expireTime) {
        initDevice();
        return sDevice.getCpuInfoStrategy(expireTime).getCpuName();
    }

    /**
     * Deprecated, but still called by getAllDeviceInfo.
     */
    @Deprecated
    public static String getCpuUsage(Context context) {
        initDevice();
        return sDevice.getCpuUsage(context);
    }

    public static String getCpus(final Context context) {
        initDevice();
        return sDevice.getCpus(context);
    }

    /**
     * Gives the same result as getDevModel.
     */
    @Deprecated
    public static String getDebModel() {
        initDevice();
        return sDevice.getDevModel();
    }

    public static boolean getDebugOpen(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getDebugOpen(context, serviceExpireTime);
    }

    public static String getDevManufacturer() {
        initDevice();
        return sDevice.getDevManufacturer();
    }

    public static String getDevModel() {
        initDevice();
        return sDevice.getDevModel();
    }

    public static String getDeviceName(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getDeviceName(context, serviceExpireTime);
    }

    public static boolean getGpsAvailable(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getGpsAvailable(context, serviceExpireTime);
    }

    public static String getHasRoot(final Context context) {
        initDevice();
        return sDevice.getHasRoot(context);
    }

    /**
     * Deprecated; getAllDeviceInfo uses the stored value from EDULogSafelyInfoUtil instead.
     */
    @Deprecated
    public static String getImei(final Context context) {
        initDevice();
        return sDevice.getImei(context);
    }

    @Deprecated
    public static String getImsi(final Context context) {
        initDevice();
        return sDevice.getImsi(context);
    }

    public static String getJavaVMVersion(final Context context) {
        initDevice();
        return sDevice.getJavaVMVersion(context);
    }

    public static String getLanguage(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getLanguage(context, serviceExpireTime);
    }

    /**
     * Delegates to the strategy's isMicroPhoneAvailable.
     */
    public static boolean getMicroPhoneAvailable(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.isMicroPhoneAvailable(context, serviceExpireTime);
    }

    public static boolean getNfcOpen(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getNfcOpen(context, serviceExpireTime);
    }

    public static String getOpenSitCheck(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getOpenSitCheck(context, serviceExpireTime);
    }

    public static String getPowerSaveMode(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getPowerSaveMode(context, serviceExpireTime);
    }

    public static String getReleaseVersion(final Context context) {
        initDevice();
        return sDevice.getReleaseVersion(context);
    }

    public static String getRomVersion(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getRomVersion(context, serviceExpireTime);
    }

    public static String getScreenDensity(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getScreenDensity(context, serviceExpireTime);
    }

    public static String getScreenOn(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getScreenOn(context, serviceExpireTime);
    }

    public static String getScreenRefreshRate(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getScreenRefreshRate(context, serviceExpireTime);
    }

    public static String getScreenSize(final Context context) {
        initDevice();
        return sDevice.getScreenSize(context);
    }

    public static boolean getSdCardLoaded(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getSdCardLoaded(context, serviceExpireTime);
    }

    public static String getSecurityVersion(final Context context) {
        initDevice();
        return sDevice.getSecurityVersion(context);
    }

    /**
     * Also used by fixSnForDeviceId, with the app context and -1L.
     */
    public static String getSnCode(Context context, long expireTime) {
        initDevice();
        return sDevice.getSnCode(context, expireTime);
    }

    public static String getSystemUptime(final Context context) {
        initDevice();
        return sDevice.getSystemUptime(context);
    }

    public static String getSystemVersion(final Context context) {
        initDevice();
        return sDevice.getSystemVersion(context);
    }

    public static String getTimeZone(Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getTimeZone(context, serviceExpireTime);
    }

    public static boolean getUsbDataAvailable(final Context context) {
        initDevice();
        return sDevice.getUsbDataAvailable(context);
    }

    public static String getVoiceWakeUp(final Context context, long serviceExpireTime) {
        initDevice();
        return sDevice.getVoiceWakeUp(context, serviceExpireTime);
    }

    public static String getWidthHeight(final Context context) {
        initDevice();
        return sDevice.getWidthHeight(context);
    }

    /**
     * Ignored if any strategy is already present, including a default created by an earlier
     * getter. The second check under the lock also logs before returning.
     */
    public static void initDevice(IEDULogDeviceStrategy device) {
        if (sDevice != null) {
            // 只初始化一次
            EDULog.d(TAG, "init device once");
            return;
        }
        synchronized (EDULogDeviceIdentifierUtils.class) {
            if (sDevice != null) {
                EDULog.d(TAG, "init device once");
                return;
            }
            // Assigned before fixSnForDeviceId so that its serial lookup goes to the new strategy.
            // The serial step therefore runs only once, on the single successful install.
            sDevice = device;
            fixSnForDeviceId();
        }
    }

    public static boolean isHarmony(final Context context) {
        initDevice();
        return sDevice.isHarmony(context);
    }

    /**
     * Lazily installs the default strategy. fixSnForDeviceId is not run on this path, so the
     * default path never sets the self UDID.
     */
    private static void initDevice() {
        if (sDevice != null) {
            return;
        }
        synchronized (EDULogDeviceIdentifierUtils.class) {
            if (sDevice == null) {
                sDevice = new EDULogDeviceStrategy();
            }
        }
    }

}
