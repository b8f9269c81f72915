/*
 * Base DeviceIdProvider that gathers identifiers from system properties, Build fields, system
 * settings, network interfaces, the Bluetooth adapter and ActivityManager. Each getter keeps its
 * answer in its own instance field and returns that field on later calls, often with the
 * placeholder "unknown" when a source fails. getDeviceId, getIMSI, getImei and getSimSerial, plus
 * getAndroidId and getIccid when the context is null, take their value from getWifiMac, the
 * serial-number chain. Subclasses extend that chain by overriding getSerialFallback.
 */
package app.device.identifier.strategy;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import app.device.identifier.DeviceIdentifier;
import app.lint.IgnoreLint;
import com.iflytek.aixue.device.properties.PropertiesUtils;

/**
 * 设备信息标记默认实现类，通过默认的{@link Build}信息来做{@link DeviceIdProvider}的实现。
 */
public abstract class AbsDeviceStrategy implements DeviceIdProvider {
    private static final String TAG = "AbsDeviceStrategy";

    /**
     * Per-getter caches: imeiCache for getImei, serialNoCache for getWifiMac, serialNumberCache
     * for getMeid, userAgentCache for getSimSerial, meidCache for getIccid, wlanMacCache for
     * getOaid, and each remaining field for the getter of the matching name.
     */
    protected String imeiCache = null;
    protected String bluetoothAddressCache;
    protected String serialNoCache;
    protected String serialNumberCache;
    protected String userAgentCache = null;
    protected String meidCache;
    protected String wlanMacCache;
    protected String androidIdCache;
    protected String deviceIdCache;
    protected String imsiCache;

    /**
     * Reflective handle to the static SystemProperties.get(String); stays null if the
     * constructor's lookup fails, and getProperty then answers "unknown" for every key.
     */
    private Method systemPropertiesGet;
    private SharedPreferences sharedPreferences;
    /**
     * Set only when metrics come from the default display; volatile so a value stored by one
     * thread is seen by others.
     */
    private volatile DisplayMetrics displayMetrics;

    public AbsDeviceStrategy() {
        try {
            Class<?> elementClass = Class.forName("android.os.SystemProperties");
            systemPropertiesGet = elementClass.getMethod("get", String.class);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            String stack = Log.getStackTraceString(e);
        }
    }

    /**
     * Without a context the permission is assumed granted; with one, READ_PHONE_STATE must not be
     * denied. Build.getSerial is tried only on API 26 (O) and later, any exception is swallowed,
     * and null or empty becomes "unknown", so the result is never empty.
     */
    @IgnoreLint("MissingPermission")
    protected String getSerialFallback(Context context) {
        String result = null;
        boolean hasPermission = true;
        if (context != null) {
            if (PackageManager.PERMISSION_DENIED == context.checkSelfPermission("android.permission.READ_PHONE_STATE")) {
                hasPermission = false;
            }
        }

        try {
            if (hasPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O /*26*/) {
                result = Build.getSerial();
            }
        } catch (Exception e) {
		}

        if (TextUtils.isEmpty(result)) {
            result = "unknown";
        }
        return result;
    }

    /**
     * Builds MANUFACTURER|MODEL|PRODUCT|ANDROID plus the release|width*height, with missing Build
     * fields as empty text; e.g. a 1080x1920 screen ends the string with |1080*1920.
     */
    private String getBuildInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        //格式：MANUFACTURER|MODEL|PRODUCT|ANDROID系统版本|宽*高
        sb.append(nonNull(getBuildProperty("MANUFACTURER")));
        sb.append("|");
        sb.append(nonNull(getBuildProperty("MODEL")));
        sb.append("|");
        sb.append(nonNull(getBuildProperty("PRODUCT")));
        sb.append("|ANDROID").append(Build.VERSION.RELEASE);
        sb.append("|");
        sb.append(nonNull(getScreenSize(context)));

        return sb.toString();
    }

    private String getScreenSize(Context context) {
        int screenWidth = getScreenWidth(context);
        int screenHeight = getScreenHeight(context);

        return screenWidth + "*" + screenHeight;
    }

    /**
     * Returns cached default-display metrics when present; if the display is unavailable the
     * resources' metrics are used but not cached, so loading is retried on the next call.
     */
    private DisplayMetrics getDisplayMetrics2(Context context) {
        if (displayMetrics != null) {
            return displayMetrics;
        }

        return loadDisplayMetrics(context);
    }

    private DisplayMetrics loadDisplayMetrics(Context context) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            if (display != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                displayMetrics = metrics;
                return metrics;
            }
        } catch (Exception ignore) {
        }

        return context.getResources().getDisplayMetrics();
    }

    private int getScreenWidth(Context context) {
        return getDisplayMetrics2(context).widthPixels;
    }

    private int getScreenHeight(Context context) {
        return getDisplayMetrics2(context).heightPixels;
    }

    /**
     * Returns null when no preferences exist or the key is missing.
     */
    private String readPreference(Context context, String key) {
        SharedPreferences sp = getSharedPreferences2(context);

        return sp != null ? sp.getString(key, null) : null;
    }

    private SharedPreferences getSharedPreferences2(Context context) {
        // Opened once, lazily, through the application context under the DeviceIdentifier class
        // lock, which every instance shares.
        if (sharedPreferences == null) {
            synchronized (DeviceIdentifier.class) {
                if (sharedPreferences == null) {
                    sharedPreferences = context.getApplicationContext().getSharedPreferences("device_identifier.xml", Context.MODE_PRIVATE);
                }
            }
        }

        return sharedPreferences;
    }

    private void savePreference(Context context, String key, String value) {
        SharedPreferences sp = getSharedPreferences2(context);

        if (sp != null) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            sp.edit().putString(key, value).apply();
        }
    }

    /**
     * 获取wlan0网卡的MAC地址（去掉冒号），失败时读取系统属性 persist.key_wlan_mac。
     */
    @Override
    public String getOaid(Context context) {
        // Any non-empty cached value, "unknown" included, is returned at once, so a failed lookup
        // is not retried.
        if (!TextUtils.isEmpty(wlanMacCache)) {
            return wlanMacCache;
        }
        Enumeration<NetworkInterface> nis = null;
        try {
            nis = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
		}
        // With no interface list the property fallback is skipped and "unknown" is cached
        // directly.
        if (nis == null) {
            wlanMacCache = "unknown";
            return wlanMacCache;
        }
        // Only wlan0 is used. An interface with no hardware address, or with the placeholder
        // 02:00:00:00:00:00, is skipped and the loop keeps looking.
        while (nis.hasMoreElements()) {
            NetworkInterface next = nis.nextElement();
            if ("wlan0".equals(next.getName())) {
                byte[] by = new byte[0];
                try {
                    by = next.getHardwareAddress();
                } catch (SocketException e) {
                    e.printStackTrace();
                }
                if (by == null || by.length == 0) {
                    continue;
                }

                StringBuilder buf = new StringBuilder();
                // %02X prints each byte as two uppercase hex digits, treating a Byte as unsigned,
                // and the trailing colon is then dropped; e.g. bytes 0A 1B 2C 3D 4E 5F become
                // 0A:1B:2C:3D:4E:5F, are checked against the placeholder, and are cached as
                // 0A1B2C3D4E5F.
                for (byte b : by) {
                    buf.append(String.format("%02X:", b));
                }

                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                if ("02:00:00:00:00:00".equals(buf.toString())) {
                    continue;
                }
                wlanMacCache = buf.toString();
                wlanMacCache = wlanMacCache.replace(":", "");
                wlanMacCache = wlanMacCache.trim();
                String message = "getWMacAddress from network | " + wlanMacCache;
                return wlanMacCache;
            }
        }
        // Reached only when no usable wlan0 address was found, so wlanMacCache is still empty
        // here; an empty property leaves it empty and it becomes "unknown" below.
        String temp = new PropertiesUtils().getProperty("persist.key_wlan_mac");
        if (!TextUtils.isEmpty(temp)) {
            wlanMacCache = temp;
            String message = "getWMacAddress from key_wlan_mac | " + wlanMacCache;
        }

        if (!TextUtils.isEmpty(wlanMacCache)) {
            // Colons are removed so both sources give the same plain hex form.
            if (wlanMacCache.contains(":")) {
                wlanMacCache = wlanMacCache.replace(":", "");
            }
        } else {
            wlanMacCache = "unknown";
        }
        return wlanMacCache;
    }

    /**
     * 获取设备序列号：X1 先读SP，再依次读取系统设置、IMEI、DeviceId
     */
    @Override
    public synchronized String getMeid(Context context) {
        // The method is synchronized on the instance, so concurrent first calls run the chain once
        // and later ones see the cache; X1 detection goes through DeviceIdentifier.getModel2 and
        // so through AiStudyDevice.
        if (!TextUtils.isEmpty(serialNumberCache)) {
            return serialNumberCache;
        }

        String meid = null;
        boolean isX1 = DeviceIdentifier.getModel2(context).equals(DeviceIdentifier.MODEL_X1);
        if (isX1) {
            //X1 从SP读取
            meid = readPreference(context, "device_sn");
        }
        //先从 setting 里面读取
        if (TextUtils.isEmpty(meid) && context!= null) {
            try {
                // Read only when a context is present; any Throwable is swallowed and the chain
                // moves on.
                meid = Settings.System.getString(context.getContentResolver(), "settings_system_ssn");
            } catch (Throwable e) {
			}
        }
        //如果上面的没内容则读取IMEI 的内容
        if (TextUtils.isEmpty(meid)) {
            // In this class getImei always returns a non-empty value, at least "unknown". So the
            // chain stops here, and X1 then saves that value to preferences unless it is
            // "unknown".
            meid = getImei(context);
        }
        //再读取 DeviceId
        if (TextUtils.isEmpty(meid)) {
            meid = getDeviceId(context);
        }
        //不为空则缓存，X1 同时写入SP
        if (!TextUtils.isEmpty(meid)) {
            // X1 stores a real value under device_sn so the preference read answers first on later
            // runs; "unknown" is cached in memory but not written.
            if (isX1 && !"unknown".equals(meid)) {
                savePreference(context, "device_sn", meid);
            }
            serialNumberCache = meid;
        } else {
            serialNumberCache = "unknown";
        }

        return serialNumberCache;
    }

    @Override
    public void reset() {
        // serialNoCache and imeiCache stay set, so the rerun chain gets the same getImei answer
        // unless the preference or settings source now has a value.
        this.serialNumberCache = null;
    }

    @Override
    public String getProperty(Context context, String key) {
        // The static method is invoked reflectively, hence the null receiver; an empty string from
        // the property is returned as is, while a missing method or any Throwable gives "unknown".
        // The context is not used.
        try {
            String ret = "unknown";
            if (this.systemPropertiesGet != null) {
                ret = (String) this.systemPropertiesGet.invoke(null, new Object[]{key});
            }
            return ret;
        } catch (Throwable localThrowable) {
			String errorMag = "Platform error: " + localThrowable.toString();
            return "unknown";
        }
    }

    /**
     * 获取ROM版本号（ro.build.display.id）
     */
    @Override
    public String getMacAddress(Context context) {
        // Not cached: each call reads ro.build.display.id again.
        return getProperty(context, "ro.build.display.id");
    }

    /**
     * 获取设备序列号并缓存
     */
    @Override
    @IgnoreLint("MissingPermission")
    public String getSimSerial(Context context) {
        // Serial from getWifiMac, kept in userAgentCache; the null-context path and the normal
        // path end in the same call.
        if (!TextUtils.isEmpty(userAgentCache)) {
            return userAgentCache;
        }

        if (context == null) {
            return userAgentCache = getWifiMac(null);
        }

        if (TextUtils.isEmpty(userAgentCache)) {
            userAgentCache = getWifiMac(context);
        }

        return userAgentCache;
    }

    /**
     * 获取UserAgent：设备信息|可用内存
     */
    @Override
    public String getIccid(Context context) {
        // A null check rather than an emptiness check: once set, even by the null-context path,
        // the value is kept, so a call without a context fixes this result to the serial for the
        // instance's lifetime.
        if (meidCache != null) {
            return meidCache;
        }

        if (context == null) {
            return meidCache = getWifiMac(null);
        }

        // The formatted free memory is appended after another bar, or an empty field when the
        // context or ActivityManager gives none.
        meidCache = getBuildInfo(context);
        meidCache += "|" + nonNull(getAvailableMemory(context));
        return meidCache;
    }

    @Override
    @IgnoreLint("HardwareIds")
	public String getAndroidId(Context context) {
        // As with getIccid, a context-less first call caches the serial; a null from
        // Settings.Secure is not cached, so the read is retried.
        if (androidIdCache != null) {
            return androidIdCache;
        }

        if (context == null) {
            return androidIdCache = getWifiMac(null);
        }

        return androidIdCache = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取DeviceId，默认使用设备序列号
     */
    @Override
    public String getDeviceId(Context context) {
        // getDeviceId, getIMSI and getImei each keep their own field but all take getWifiMac's
        // value, so they hold the same serial.
        if (TextUtils.isEmpty(deviceIdCache)) {
            deviceIdCache = getWifiMac(context);
        }

        return deviceIdCache;
    }

    /**
     * 获取IMSI，默认使用设备序列号
     */
    @Override
	public String getIMSI(Context context) {
        if (!TextUtils.isEmpty(imsiCache)) {
            return imsiCache;
        }

        imsiCache = getWifiMac(context);
        return imsiCache;
    }

    @Override
    @IgnoreLint("MissingPermission")
    public String getImei(Context context) {
        if (TextUtils.isEmpty(imeiCache)) {
            imeiCache = getWifiMac(context);
        }
        return imeiCache;
    }

    /**
     * 获取设备序列号：依次读取 ro.serialno、ro.boot.serialno，再使用 {@link #getSerialFallback(Context)}
     */
    @Override
    public String getWifiMac(Context context) {
        // Sources in order: ro.serialno, ro.boot.serialno, then the overridable getSerialFallback;
        // each later step runs only when the previous gave "unknown" or empty, e.g. when the
        // reflective handle is missing both properties give "unknown" and the fallback decides.
        if (!TextUtils.isEmpty(serialNoCache)) {
            return serialNoCache;
        }
        //先从标准的获取方式里面去获取
        serialNoCache = getProperty(context, "ro.serialno");
        if ("unknown".equals(serialNoCache) || TextUtils.isEmpty(serialNoCache)) {
            serialNoCache = getProperty(context, "ro.boot.serialno");
        }

        //再使用可被子类覆盖的获取策略
        if ("unknown".equals(serialNoCache) || TextUtils.isEmpty(serialNoCache)) {
            serialNoCache = getSerialFallback(context);
        }
        // Covers overrides of getSerialFallback that return null, so callers get a non-null value.
        if (serialNoCache == null) {
            serialNoCache = "unknown";
        }
        return serialNoCache;
    }

    /**
	 * 通过蓝牙模块获取 蓝牙的Mac地址做唯一标识码
     */
    @Override
	public String getBluetoothAddress(Context context) {
        // The context is not used; a null from the reflective call is not kept, so the next call
        // tries again.
        if (this.bluetoothAddressCache != null) {
            return this.bluetoothAddressCache;
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            this.bluetoothAddressCache = "unknown";
            return this.bluetoothAddressCache;
        }
        // When getAddress gives null or empty, the adapter's internal mService field is read
        // through reflection and its getAddress called.
        this.bluetoothAddressCache = adapter.getAddress();
        if (!TextUtils.isEmpty(this.bluetoothAddressCache)) {
            return this.bluetoothAddressCache;
        }
        //当第一次无法获取的时候，就通过反射来获取，获取失败了才设置为 unknown
        Object mService = null;
        try {
            Field mServiceField = adapter.getClass().getDeclaredField("mService");
            mServiceField.setAccessible(true);
            mService = mServiceField.get(adapter);
            if (mService != null) {
                Method valueAddress = mService.getClass().getMethod("getAddress");
                this.bluetoothAddressCache = (String) valueAddress.invoke(mService);
            } else {
                this.bluetoothAddressCache = "unknown";
            }
        } catch (Exception e1) {
            this.bluetoothAddressCache = "unknown";
            return this.bluetoothAddressCache;
        }

        return this.bluetoothAddressCache;
    }

    private static String nonNull(String data) {
        return data == null ? "" : data;
    }

    /**
     * 通过反射读取 {@link Build} 的静态字段
     */
    private static String getBuildProperty(String property) {
        try {
            // getField finds public fields, here static ones of Build, so the Build instance
            // passed to get is ignored; a missing field or a null value gives empty text.
            Field field = Build.class.getField(property);
            Build build = new Build();
            if (field != null) {
                Object value = field.get(build);
                if (value != null) {
                    return value.toString();
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static String getAvailableMemory(Context context) {
        if (context == null) {
            return null;
        }
        // Returns null without a context or ActivityManager; otherwise the system's availMem byte
        // count, formatted by Formatter.formatFileSize for display.
        ActivityManager am = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return Formatter.formatFileSize(context, mi.availMem);
    }
}
