/*
 * Reads device identifiers and screen metrics from Android on demand and caches each result in an
 * instance field, as a base for IDeviceConfigs implementations. Each getter returns its cached
 * value if it has one; otherwise it asks a platform source (the SIM info helper, Settings,
 * WifiManager, Build, a system property or the Bluetooth adapter), stores the answer and returns
 * it. The SIM helper and WindowManager are created at most once under the instance lock. Width and
 * height share one Point and a volatile ready flag. Density reads the display only after a width
 * or height call has created the WindowManager.
 */
package com.iflytek.ebg.aistudy.core.impl;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

import app.device.identifier.DeviceIdentifier;
import com.iflytek.aixue.device.properties.PropertiesUtils;
import com.iflytek.ebg.aistudy.core.IDeviceConfigs;
import com.iflytek.ebg.aistudy.core.SimInfoManager;

public abstract class AbsDeviceConfigs implements IDeviceConfigs {
    private String mSerialNo;
    private String mIMEI;
    private String mIMSI;
    private String mMacAddress;
    private String mAndroidId;
    private SimInfoManager mSimInfoManager;
    private WindowManager mWindowManager;
    private float mScreenDensity;
    private final Point mScreenSize = new Point();
    /**
     * Written only inside the synchronized block after getSize has filled mScreenSize, so a reader
     * that sees true can read the point without taking the lock.
     */
    private volatile boolean mScreenSizeReady;

    /**
     * Returns null when WifiManager reports no connection info; callers treat null and empty the
     * same.
     */
    private static String getLocalMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo != null ? wifiInfo.getMacAddress() : null;
    }

    /**
     * Calls Build.getSerial through reflection; any failure, such as a missing method or a
     * permission error wrapped by invoke, is swallowed and yields null.
     */
    private static String getSerialNoInAndroidO() {
        String serial = null;
        try {
            Class<?> c = Class.forName("android.os.Build");
            Method get = c.getMethod("getSerial");
            serial = (String) get.invoke(null);
        } catch (Throwable ignore) {
        }
        return serial;
    }

    private synchronized void initManagerService(Context context) {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
    }

    /**
     * Uses the application context so the helper does not keep the caller's context alive.
     */
    private synchronized void initSimInfoIfNeeded(Context context) {
        if (mSimInfoManager == null) {
            mSimInfoManager = new SimInfoManager(context.getApplicationContext());
        }
    }

    @Override
    public String getAndroidId(Context context) {
        String androidId = mAndroidId;
        // An empty cache triggers a fresh lookup, and the result is stored even when empty, so a
        // later call tries again.
        if (TextUtils.isEmpty(androidId)) {
            try {
                androidId = Settings.System.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (Exception ignore) {
            }
        }
        mAndroidId = androidId;
        return androidId;
    }

    @Override
    public String getBTAddress(Context context) {
        return getBTAddress();
    }

    @Override
    public String getDeviceId(Context context) {
        String imei = mIMEI;
        // On a cache miss the SIM helper is created if needed; a null or empty answer is still
        // stored, so the next call queries again.
        if (TextUtils.isEmpty(imei) || imei.length() < 1) {
            initSimInfoIfNeeded(context);
            imei = mSimInfoManager.getDeviceId();
        }
        mIMEI = imei;
        return imei;
    }

    @Override
    public String getIMEI(Context context) {
        // Shares getDeviceId's cache, so IMEI and device id always return the same value here.
        return getDeviceId(context);
    }

    @Override
    public String getIMSI(Context context) {
        String imsi = mIMSI;
        if (TextUtils.isEmpty(imsi) || imsi.length() < 1) {
            initSimInfoIfNeeded(context);
            imsi = mSimInfoManager.getIMSINumber();
        }
        mIMSI = imsi;
        return imsi;
    }

    @Override
    public String getMacAddress(Context context) {
        if (TextUtils.isEmpty(mMacAddress)) {
            String macAddress = getLocalMacAddress(context);
            // Only a non-empty address is cached; otherwise the old, empty field is returned and
            // the next call retries.
            if (macAddress != null && macAddress.length() > 0) {
                mMacAddress = macAddress;
            }
        }
        return mMacAddress;
    }

    @Override
    public float getScreenDensity(Context context) {
        // Zero means not yet read. If no width or height call has created the WindowManager, this
        // returns 0 without caching.
        if (0F == mScreenDensity && mWindowManager != null) {
            Display defaultDisplay = mWindowManager.getDefaultDisplay();
            if (defaultDisplay != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                defaultDisplay.getMetrics(displayMetrics);
                mScreenDensity = displayMetrics.density;
            }
        }
        return mScreenDensity;
    }

    @Override
    public int getScreenHeight(Context context) {
        // Unlocked fast path. The flag is set only once both dimensions are filled.
        if (mScreenSizeReady) {
            return mScreenSize.y;
        }
        initManagerService(context);
        // Checked again under the lock so only one thread fills the shared point. For example, a
        // reported size of 1920x1200 sets the flag and later calls skip the lock; if either side
        // is 0, the flag stays false and the next call retries.
        synchronized (this) {
            if (mScreenSize.x == 0 || mScreenSize.y == 0) {
                mWindowManager.getDefaultDisplay().getSize(mScreenSize);
            }
            mScreenSizeReady = mScreenSize.x > 0 && mScreenSize.y > 0;
        }
        return mScreenSize.y;
    }

    @Override
    public int getScreenWidth(Context context) {
        // Same scheme as getScreenHeight, sharing the same point and flag.
        if (mScreenSizeReady) {
            return mScreenSize.x;
        }
        initManagerService(context);
        synchronized (this) {
            if (mScreenSize.x == 0 || mScreenSize.y == 0) {
                mWindowManager.getDefaultDisplay().getSize(mScreenSize);
            }
            mScreenSizeReady = mScreenSize.x > 0 && mScreenSize.y > 0;
        }
        return mScreenSize.x;
    }

    @Override
    public String getSerialNo(Context context) {
        if (!TextUtils.isEmpty(mSerialNo)) {
            return mSerialNo;
        }

        // Above N_MR1 means API 26 or later, where the serial comes from Build.getSerial instead
        // of Build.SERIAL.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            mSerialNo = getSerialNoInAndroidO();
        }

        // Falls back to Build.SERIAL when the reflective call gave nothing or the API level is
        // older.
        if (TextUtils.isEmpty(mSerialNo)) {
            try {
                mSerialNo = Build.SERIAL;
            } catch (Throwable ignore) {
            }
        }

        return mSerialNo;
    }

    @Override
    public SimInfoManager getSimInfoManager(Context context) {
        initSimInfoIfNeeded(context);
        return mSimInfoManager;
    }

    /**
     * Tries three sources in order, each used only if the previous one gave an empty value: the
     * persisted Bluetooth address property, the default BluetoothAdapter, then DeviceIdentifier's
     * legacy lookup.
     */
    private static String getBTAddress() {
        String address = new PropertiesUtils().getProperty("persist.service.bdroid.bdaddr");
        if (TextUtils.isEmpty(address)) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                address = adapter.getAddress();
            }
            if (TextUtils.isEmpty(address)) {
                address = DeviceIdentifier.getBluetoothAddressLegacy();
            }
        }
        return address;
    }
}
