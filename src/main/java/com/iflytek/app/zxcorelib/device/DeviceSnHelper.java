/*
 * Resolves a device serial number once and caches it per instance. getSn first reads a system
 * settings entry, then falls back to resolveSerial, which tries two system properties through a
 * reflectively found SystemProperties.get and finally Build.getSerial. Any source that gives an
 * empty or "unknown" value hands over to the next one. If every source fails, the result is
 * "unknown".
 */
package com.iflytek.app.zxcorelib.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

import app.lint.IgnoreLint;

/**
 * ClassName：DeviceSnHelper
 * Description：DeviceSn 辅助类
 */
public class DeviceSnHelper {
    private static final String TAG = "DeviceSnHelper";

    // 缓存的设备序列号
    private String cachedSn;

    // 系统属性获取方法
    private Method propertyGetter;

    // 缓存的硬件序列号
    private String cachedSerial;

    @IgnoreLint("PrivateApi")
    public DeviceSnHelper() {
        // If the class or method cannot be found, propertyGetter stays null and getSystemProperty
        // returns "unknown" for every key.
        try {
            Class<?> systemPropClass = Class.forName("android.os.SystemProperties");
            propertyGetter = systemPropClass.getMethod("get", new Class[]{String.class});
        } catch (NoSuchMethodException e) {
            String tip = "[init] e=" + e.getMessage();
        } catch (ClassNotFoundException e) {
            String tip = "[init] e=" + e.getMessage();
        }
    }

    /**
     * Null, empty and the literal "unknown" count as invalid; any other string is accepted.
     */
    public static boolean isValidSn(String sn) {
        return !TextUtils.isEmpty(sn) && !"unknown".equals(sn);
    }

    /**
     * 读取硬件序列号
     */
    @IgnoreLint("MissingPermission")
    private String readBuildSerial(Context ctx) {
        int grant = ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE);
        String serial = null;
        // Without READ_PHONE_STATE, or below API 26, serial stays null and is replaced by
        // "unknown" below; a value returned by Build.getSerial is kept even if invalid.
        if (grant == PackageManager.PERMISSION_GRANTED) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    serial = Build.getSerial();
                    if (!isValidSn(serial)) {
                        String tip = "getBuildSerial fail, value:" + serial;
                    }
                }
            } catch (Exception e) {
                String tip = "[getBuildSerial] e=" + e.getMessage();
            }
        }
        if (TextUtils.isEmpty(serial)) {
            serial = "unknown";
        }
        return serial;
    }

    /**
     * 从系统属性获取设备信息
     */
    private String getSystemProperty(String propertyKey) {
        try {
            if (propertyGetter == null) {
                return "unknown";
            }
            // The receiver is null because SystemProperties.get is static; a null result passes
            // through and is treated as empty by resolveSerial.
            return (String) propertyGetter.invoke(null, propertyKey);
        } catch (Throwable e) {
            String tip = "[getProp] e=" + e.getMessage();
            return "unknown";
        }
    }

    /**
     * 解析设备硬件串号
     */
    private String resolveSerial(Context context) {
        // "unknown" is not empty, so once resolution has failed the cached "unknown" is returned
        // without trying the sources again.
        if (!TextUtils.isEmpty(cachedSerial)) {
            return cachedSerial;
        }
        cachedSerial = getSystemProperty("ro.serialno");
        if ("unknown".equals(cachedSerial) || TextUtils.isEmpty(cachedSerial)) {
            cachedSerial = getSystemProperty("ro.boot.serialno");
        }
        if ("unknown".equals(cachedSerial) || TextUtils.isEmpty(cachedSerial)) {
            cachedSerial = this.readBuildSerial(context);
        }
        if (cachedSerial == null) {
            cachedSerial = "unknown";
        }
        return cachedSerial;
    }

    /**
     * 获取设备序列号
     */
    public synchronized String getSn(Context context) {
        if (!TextUtils.isEmpty(cachedSn)) {
            return cachedSn;
        }
        // A missing setting gives null, which isValidSn rejects, sending control to the hardware
        // fallbacks.
        String sn = Settings.System.getString(context.getContentResolver(), "settings_system_ssn");
        isValidSn(sn);
        if (!isValidSn(sn)) {
            sn = resolveSerial(context);
        }
        // Any invalid outcome is stored as "unknown", and because that value is non-empty, later
        // calls return it at once.
        if (isValidSn(sn)) {
            cachedSn = sn;
        } else {
            cachedSn = "unknown";
        }
        return cachedSn;
    }
}
