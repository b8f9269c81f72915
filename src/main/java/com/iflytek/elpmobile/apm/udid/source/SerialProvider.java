/*
 * Finds a device serial number and caches it per instance and in preferences. getSerial tries, in
 * order, the preferences key device_sn, the system setting settings_system_ssn, then
 * readSystemSerial, which falls back from the ro.serialno and ro.boot.serialno properties to
 * Build.getSerial. The placeholder unknown marks failed reads, and isValid rejects it along with
 * empty values.
 */
package com.iflytek.elpmobile.apm.udid.source;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.iflytek.elpmobile.apm.udid.util.DebugLog;
import com.iflytek.elpmobile.apm.udid.util.PermissionUtils2;
import com.iflytek.elpmobile.apm.udid.util.PrefsStore;

import java.lang.reflect.Method;

/**
 * 序列号获取类
 *
 */
public class SerialProvider {
    /**
     * Result of getSerial; once non-empty, including the unknown placeholder, it is returned
     * without any lookups.
     */
    private String cachedSn;
    /**
     * Result of readSystemSerial, kept for this instance in the same way.
     */
    private String cachedSerial;
    /**
     * SystemProperties.get found through reflection; stays null if the lookup fails, and
     * getSystemProperty then answers unknown.
     */
    private Method getPropertyMethod;

    @SuppressLint("PrivateApi")
    public SerialProvider() {
        // Reflect SystemProperties.get for reading serial from system properties
        try {
            final Class<?> systemPropertiesClass =
                    Class.forName("android.os.SystemProperties");
            getPropertyMethod =
                    systemPropertiesClass.getMethod("get", String.class);
        } catch (NoSuchMethodException e) {
            DebugLog.logException(e);
        } catch (ClassNotFoundException e) {
            DebugLog.logException(e);
        }
    }

    /**
     * 通过{@link android.os.Build#getSerial()}读取serial
     *
     * @return serial
     */
    @SuppressLint("MissingPermission")
    private String readBuildSerial() {
        String serial = null;

        // Check if we have read phone state Permission
        boolean useSerial = PermissionUtils2.hasAllPermissions(Manifest.permission.READ_PHONE_STATE);

        // Without READ_PHONE_STATE, or below API 26, serial stays null and unknown is returned.
        if (useSerial) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    serial = Build.getSerial();
                    if (!isValid(serial)) {
                        DebugLog.logWarn("getBuildSerial fail, value:" + serial);
                    }
                }
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
        return TextUtils.isEmpty(serial) ? "unknown" : serial;
    }

    /**
     * serial是否有效
     *
     * @param serial serial
     */
    public static boolean isValid(String serial) {
        return !TextUtils.isEmpty(serial) && !"unknown".equals(serial);
    }

    /**
     * 读取系统读取serial
     */
    private String readSystemSerial() {
        if (!TextUtils.isEmpty(cachedSerial)) {
            return cachedSerial;
        }

        cachedSerial = getSystemProperty("ro.serialno");
        // Each fallback runs only if the previous step gave empty or unknown: ro.serialno, then
        // ro.boot.serialno, then Build.getSerial.
        if ("unknown".equals(cachedSerial) || TextUtils.isEmpty(cachedSerial)) {
            cachedSerial = getSystemProperty("ro.boot.serialno");
        }

        if ("unknown".equals(cachedSerial)|| TextUtils.isEmpty(cachedSerial)) {
            cachedSerial = readBuildSerial();
        }

        if (null == cachedSerial) {
            cachedSerial = "unknown";
        }

        return cachedSerial;
    }

    private String getSystemProperty(String propName) {

        try {
            if (getPropertyMethod == null) {
                return "unknown";
            }
            // The method is static, so invoke takes a null receiver; any throwable, including a
            // failed cast, is logged and becomes unknown.
            return (String) getPropertyMethod.invoke(null, propName);
        } catch (final Throwable e) {
            DebugLog.logException(e);
            return "unknown";
        }

    }

    /**
     * 获取序列号
     *
     * @return 序列号
     */
    public synchronized String getSerial(Context context) {
        // Synchronized so two threads sharing an instance do not both run the lookup chain.
        if (!TextUtils.isEmpty(cachedSn)) {
            return cachedSn;
        }
        String userName = PrefsStore.getDefault().getStringWithDefault("device_sn", null);

        // The settings lookup needs a context; with null it is skipped and the system serial is
        // tried next.
        if (!isValid(userName) && null != context) {
            try {
                userName =
                        Settings.System.getString(context.getContentResolver(), "settings_system_ssn");
            } catch (Throwable e) {
                DebugLog.logException(e);
            }
        }

        if (!isValid(userName)) {
            userName = readSystemSerial();
        }

        // Only a valid serial is stored under device_sn, so a later instance finds it on the first
        // lookup; a failure is cached as unknown in this instance only.
        if (isValid(userName)) {
            PrefsStore.getDefault().putString2("device_sn", userName, true);
            cachedSn = userName;
        } else {
            cachedSn = "unknown";
        }

        return cachedSn;
    }
}
