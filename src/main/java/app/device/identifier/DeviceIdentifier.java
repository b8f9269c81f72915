/*
 * Static entry point for device identifiers that hands each lookup to one shared DeviceIdProvider
 * kept in a volatile static field. The provider is chosen once: setStrategy installs a supplied
 * one, init picks one from a model string, and otherwise the first getter or resetCache calls
 * ensureStrategy, which picks one from AiStudyDevice.getDevice(null). The field is only assigned
 * while it is null. Several getters forward to provider methods of another name, as noted on each.
 */
package app.device.identifier;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.iflytek.ebg.aistudy.core.AiStudyDevice;
import com.iflytek.ebg.aistudy.core.AiStudyDeviceType;

import app.device.identifier.strategy.BluetoothAddressProvider;
import app.device.identifier.strategy.DefaultDeviceIdProvider;
import app.device.identifier.strategy.DeviceIdProvider;
import app.device.identifier.strategy.DeviceSerialReader;
import app.device.identifier.strategy.EinkDeviceStrategy;
import app.device.identifier.strategy.TelephonyDeviceStrategy;

public class DeviceIdentifier {
    private static final String MODEL_TYE100 = "TYE100";
    private static final String TAG = "DeviceIdentifierUtils";

    @Deprecated
    public static final String MODEL_X1 = AiStudyDevice.X1.getModel();
    @Deprecated
    public static final String MODEL_X2 = AiStudyDevice.X2.getModel();
    @Deprecated
    public static final String MODEL_Z1 = AiStudyDevice.Z1.getModel();
    @Deprecated
    public static final String MODEL_Q1 = AiStudyDevice.Q1.getModel();
    @Deprecated
    public static final String MODEL_CITY_100 = AiStudyDevice.CITY_100.getModel();
    @Deprecated
    public static final String MODEL_AFTER_CLASS = AiStudyDevice.AFTER_CLASS.getModel();
    @Deprecated
    public static final String MODEL_Q10 = AiStudyDevice.Q10.getModel();
    @Deprecated
    public static final String MODEL_X2_PRO_PLUS = AiStudyDevice.X2ProPlus.getModel();
    @Deprecated
    public static final String MODEL_CTG2_0 = AiStudyDevice.CTG2_0.getModel();
    @Deprecated
    public static final String MODEL_C6STU = AiStudyDevice.C6STU.getModel();
    @Deprecated
    public static final String MODEL_C6ET = AiStudyDevice.C6ET.getModel();
    @Deprecated
    public static final String MODEL_C6PLUSSTU = AiStudyDevice.C6PLUSSTU.getModel();
    @Deprecated
    public static final String MODEL_C6PLUSTCH = AiStudyDevice.C6PLUSTCH.getModel();
    @Deprecated
    public static final String MODEL_C6MAXTCH = AiStudyDevice.C6MAXTCH.getModel();
    @Deprecated
    public static final String MODEL_C8STU = AiStudyDevice.C8STU.getModel();
    @Deprecated
    public static final String MODEL_C8PLUSSTU = AiStudyDevice.C8PLUSSTU.getModel();
    public static final String MODEL_C8PLUSTCH = AiStudyDevice.C8PLUSTCH.getModel();

    /**
     * Shared provider; null until setStrategy, init or ensureStrategy assigns it.
     */
    private static volatile DeviceIdProvider strategy;


    /**
     * 重置序列号缓存，下次获取时重新读取
     */
    public static void resetCache() {
        // AbsDeviceStrategy.reset clears only serialNumberCache.
        ensureStrategy();
        strategy.reset();
    }

    /**
     * 获取设备的AndroidId
     */
    public static String getAndroidId(Context context) {
        ensureStrategy();
        return strategy.getAndroidId(context);
    }

    /**
     * 获取设备的蓝牙MAC地址
     *
     * @deprecated 请使用 {@link #getBluetoothAddress(Context)} 作代替
     */
    @Deprecated
    public static String getBluetoothAddressLegacy() {
        ensureStrategy();
        // Passes a null context; AbsDeviceStrategy's version reads only the Bluetooth adapter and
        // does not use the context.
        return strategy.getBluetoothAddress(null);
    }

    /**
     * 获取蓝牙MAC
     */
    public static String getBluetoothAddress(Context context) {
        ensureStrategy();
        return strategy.getBluetoothAddress(context);
    }

    /**
     * 获取设备的DeviceId
     */
    public static String getDeviceId(Context context) {
        ensureStrategy();
        return strategy.getDeviceId(context);
    }

    /**
     * 获取设备的IMSI
     */
    public static String getIMSI(Context context) {
        ensureStrategy();
        return strategy.getIMSI(context);
    }

    /**
     * 获取设备的IMEI
     */
    public static String getImei(Context context) {
        ensureStrategy();
        return strategy.getImei(context);
    }

    /**
     * 获取设备的Meid
     */
    public static String getMeid(Context context) {
        ensureStrategy();
        // Forwards to getSimSerial, which in AbsDeviceStrategy yields the device serial from
        // getWifiMac.
        return strategy.getSimSerial(context);
    }

    /**
     * 获取设备的Model型号，结果缓存在内存中
     *
     * @deprecated 请使用 {@link AiStudyDevice#getDevice(Context)} 作代替
     */
    @Deprecated
    public static String getModel2(Context context) {
        // Cached in a static field with no locking; a null or empty model is not kept, so the
        // lookup runs again on the next call.
        if (!TextUtils.isEmpty(cachedModel)) {
            return cachedModel;
        }

        return cachedModel = AiStudyDevice.getDevice(context).getModel();
    }
    private static String cachedModel;

    /**
     * 获取设备的RomVersion版本号
     *
     * @deprecated 请使用 {@link #getRomVersion(Context)} 作代替
     */
    @Deprecated
    public static String getRomVersionLegacy() {
        ensureStrategy();
        // Forwards to getMacAddress with a null context; in AbsDeviceStrategy that method returns
        // the ro.build.display.id property.
        return strategy.getMacAddress(null);
    }

    /**
     * 获取设备的RomVersion版本号
     */
    public static String getRomVersion(Context context) {
        ensureStrategy();
        return strategy.getMacAddress(context);
    }

    /**
     * 获取设备的SerialNumber，序列号信息。
     */
    public static String getSerialNumber(Context context) {
        ensureStrategy();
        // Forwards to getMeid, which in AbsDeviceStrategy runs the serial-number chain; its cached
        // value is the one resetCache drops.
        return strategy.getMeid(context);
    }

    /**
     * 获取设备的UserAgent
     */
    public static String getUserAgent(Context context) {
        ensureStrategy();
        // Forwards to getIccid, which in AbsDeviceStrategy builds the build-info and free-memory
        // string.
        return strategy.getIccid(context);
    }

    /**
     * 获取设备的wlan MAC地址，先通过wlan0网卡读取，不存在再读取系统属性 persist.key_wlan_mac
     *
     * @deprecated 请使用 {@link #getWlanMacAddress(Context)} 作代替
     */
    @Deprecated
    public static String getWlanMacAddressLegacy() {
        ensureStrategy();
        // Forwards to getOaid with a null context; AbsDeviceStrategy's version reads network
        // interfaces and a system property and does not use the context.
        return strategy.getOaid(null);
    }

    /**
     * 获取设备的wlan MAC地址，先通过wlan0网卡读取，不存在再读取系统属性 persist.key_wlan_mac
     */
    public static String getWlanMacAddress(Context context) {
        ensureStrategy();
        return strategy.getOaid(context);
    }

    private static void ensureStrategy() {
        // Used when neither setStrategy nor init has run; createStrategy leaves the field null if
        // the context-less device lookup yields null.
        if (null == strategy) {
            createStrategy(AiStudyDevice.getDevice(null));
        }
    }

    /**
     * 初始化设备信息控制器
     *
     * @param context 上下文环境
     * @param model   设备Model信息
     */
    public static void init(Context context, String model) {
        // Double-checked locking on the class object, paired with the volatile field, so
        // concurrent init calls pick the provider at most once; the context argument is not used.
        if (strategy == null) {
            synchronized (DeviceIdentifier.class) {
                if (strategy == null) {
                    createStrategy(AiStudyDevice.getDeviceByModel(model));
                }
            }
        }
    }

    /**
     * 设置设备获取策略，已有策略时不生效
     */
    public static void setStrategy(DeviceIdProvider aStrategy) {
        // Only takes effect while no provider exists, so it must run before init, resetCache or any
        // getter.
        if (strategy == null) {
            synchronized (DeviceIdentifier.class) {
                if (strategy == null) {
                    strategy = aStrategy;
                }
            }
        }
    }


    /**
     * Device type is checked before device identity, so the X1 branch is reached only when X1 is
     * neither BYOD nor EINK; a null device assigns nothing.
     */
    private static void createStrategy(AiStudyDevice device) {
        //BYOD设备
        if (device != null) {
            if (device.getType() == AiStudyDeviceType.BYOD) {
                // SDK_INT above P means API 29 or later, which gets DeviceSerialReader; older BYOD
                // devices get TelephonyDeviceStrategy.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    strategy = new DeviceSerialReader();
                } else {
                    strategy = new TelephonyDeviceStrategy();
                }
            } else if (device.getType() == AiStudyDeviceType.EINK) {
                //墨水屏设备
                strategy = new EinkDeviceStrategy();
            } else if (device == AiStudyDevice.X1) {
                strategy = new BluetoothAddressProvider();
            } else {
                strategy = new DefaultDeviceIdProvider();
            }
        }
    }

    public static boolean isByod(Context context) {
        // Asks AiStudyDevice directly on each call, whatever provider was chosen.
        return AiStudyDevice.getDevice(context).getType() == AiStudyDeviceType.BYOD;
    }

    public static boolean isEink(Context context) {
        return AiStudyDevice.getDevice(context).getType() == AiStudyDeviceType.EINK;
    }


    public static void dumpDeviceInfo(Context context) {
        // Each getter is called in turn, so this also creates the provider and fills its per-field
        // caches.
        String identifiers = "";
        identifiers += ("SN: " + getSerialNumber(context));
        identifiers += ("\nAndroidId: " + getAndroidId(context));
        identifiers += ("\nBluetoothAddress: " + getBluetoothAddress(context));
        identifiers += ("\nDeviceId: " + getDeviceId(context));
        identifiers += ("\nImei: " + getImei(context));
        identifiers += ("\nWLANMacAddress: " + getWlanMacAddress(context));
        identifiers += ("\nMeid: " + getMeid(context));
        identifiers += ("\nModel: " + getModel2(context));
        identifiers += ("\nIMSI: " + getIMSI(context));
        identifiers += ("\nRomVersionName: " + getRomVersion(context));
        identifiers += ("\ngetUserAgent: " + getUserAgent(context));
    }

}
