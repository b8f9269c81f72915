/*
 * Keeps a static registry that maps device key strings to IDeviceConfigs, and forwards each getter
 * to the config registered for the given key. The static initializer registers a
 * DefaultDeviceConfigs under the x1pro key when the class loads, and register can add or replace
 * entries afterwards. When no config is registered for the key, each getter returns a neutral
 * value: null for objects, 0 for int and 0.0f for float.
 */
package com.iflytek.ebg.aistudy.core;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.ebg.aistudy.core.impl.DefaultDeviceConfigs;

import java.util.HashMap;
import java.util.Map;

public class DeviceParamsUtils {

    private static final String TAG = "DeviceParamsUtils";

    /**
     * Shared by every static method; it is filled at class load and changed afterwards only
     * through register.
     */
    private static final Map<String, IDeviceConfigs> deviceConfigs = new HashMap<>();

    static {
        registerDefaults();
    }

    public static void register(String deivce, IDeviceConfigs deviceConfig, boolean override) {
        if (TextUtils.isEmpty(deivce)) {
            return;
        }
        if (deviceConfig == null) {
            return;
        }
        // Without override, an existing key keeps its first config, so registering x1pro with
        // override false leaves DefaultDeviceConfigs in place. Empty keys and null configs were
        // already dropped silently above.
        if (!deviceConfigs.containsKey(deivce) || override) {
            deviceConfigs.put(deivce, deviceConfig);
        }
    }

    public static String getAndroidId(String deivce, Context context) {
        // Keys that were never registered, including byod and zk unless a caller adds them, make
        // this and every other getter return its fallback.
        IDeviceConfigs config = deviceConfigs.get(deivce);
        return config == null ? null : config.getAndroidId(context);
    }

    public static String getBtAddress(String deivce, Context context) {
        IDeviceConfigs config = deviceConfigs.get(deivce);
        return config == null ? null : config.getBTAddress(context);
    }

    public static String getDeviceId(String deivce, Context context) {
        IDeviceConfigs config = deviceConfigs.get(deivce);
        return config == null ? null : config.getDeviceId(context);
    }

    public static String getImei(String deivce, Context context) {
        IDeviceConfigs config = deviceConfigs.get(deivce);
        return config == null ? null : config.getIMEI(context);
    }

    public static String getImsi(String deivce, Context context) {
        IDeviceConfigs config = deviceConfigs.get(deivce);
        return config == null ? null : config.getIMSI(context);
    }

    public static String getMacAddress(String deivce, Context context) {
        IDeviceConfigs config = deviceConfigs.get(deivce);
        return config == null ? null : config.getMacAddress(context);
    }

    public static String getRomVersion(String deivce, Context context) {
        IDeviceConfigs config = deviceConfigs.get(deivce);
        return config == null ? null : config.getRomVersion(context);
    }

    public static String getSn(String deivce, Context context) {
        IDeviceConfigs config = deviceConfigs.get(deivce);
        return config == null ? null : config.getSN(context);
    }

    public static float getScreenDensity(String deivce, Context context) {
        IDeviceConfigs config = deviceConfigs.get(deivce);
        // Numeric getters fall back to 0 rather than null when the key has no config.
        return config == null ? 0.0f : config.getScreenDensity(context);
    }

    public static int getScreenHeight(String deivce, Context context) {
        IDeviceConfigs config = deviceConfigs.get(deivce);
        return config == null ? 0 : config.getScreenHeight(context);
    }

    public static int getScreenWidth(String deivce, Context context) {
        IDeviceConfigs config = deviceConfigs.get(deivce);
        return config == null ? 0 : config.getScreenWidth(context);
    }

    public static String getSerialNo(String deivce, Context context) {
        IDeviceConfigs config = deviceConfigs.get(deivce);
        return config == null ? null : config.getSerialNo(context);
    }

    public static SimInfoManager getSimInfoManager(String deivce, Context context) {
        IDeviceConfigs config = deviceConfigs.get(deivce);
        return config == null ? null : config.getSimInfoManager(context);
    }

    private static void registerDefaults() {
        // Uses put directly, without register's checks; only a later register call with override
        // true can replace this entry.
        deviceConfigs.put(DeviceKeys.DEVICE_X1PRO, new DefaultDeviceConfigs());
    }
}
