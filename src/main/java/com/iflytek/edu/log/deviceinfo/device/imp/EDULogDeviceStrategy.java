/*
 * Collects device facts for logging, such as IDs, OS and ROM versions, display metrics, permission
 * results and settings switches, and caches each one in an instance field. Facts that do not
 * change are read once and kept while the cached string is non-empty. Facts that change pair a
 * value with a last-read timestamp and are read again only when
 * EDULogCheckSPUtils.isOverFrequencyV2 returns false for that timestamp and the caller's duration.
 * Most getters are synchronized on the instance, so each check-then-refresh runs as one step,
 * while the two strategy getters build their shared helpers lazily under the class lock. System
 * properties are read by reflection on android.os.SystemProperties through two helpers that use
 * different defaults.
 */
package com.iflytek.edu.log.deviceinfo.device.imp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.blankj.utilcode.util.RomUtils;
import com.iflytek.edu.log.deviceinfo.applist.IObtainAppListStrategy;
import com.iflytek.edu.log.deviceinfo.applist.ObtainAppListStrategyImpl;
import com.iflytek.edu.log.deviceinfo.base.utils.EDULogCheckSPUtils;
import com.iflytek.edu.apm.base.utils.EDULogPermissionUtil;
import com.iflytek.edu.log.deviceinfo.base.wrapper.InfoValidWrapper;
import com.iflytek.edu.log.deviceinfo.cpu.IObtainCpuInfoStrategy;
import com.iflytek.edu.log.deviceinfo.cpu.ObtainCpuInfoStrategyImpl;
import com.iflytek.edu.log.deviceinfo.device.IEDULogDeviceStrategy;
import com.iflytek.edu.log.deviceinfo.device.utils.EDULogRootUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

public class EDULogDeviceStrategy implements IEDULogDeviceStrategy {

    private static final String TAG = "EDULogAbsDeviceStr";

    /**
     * Settings.System key read by getVoiceWakeUp; a missing key reads as 0.
     */
    private static final String TOYCLOUD_ELF_KEY = "toycloud_elf";
    public static final String TOYCLOUD_ELF_SHORT_PRESS_ACTION = "com.toycloud.action.ELF_SHORT_PRESS";
    private static final int elfOn = 1;
    /**
     * getVoiceWakeUp compares the setting against this value only; any other number counts as on.
     */
    private static final int elfOff = 0;
    // usb连接时的广播，判断usb是否连接
    public static final String ACTION_USB_STATE = "android.hardware.usb.action.USB_STATE";
    // 坐姿检测引擎状态的设置键，1为开启
    public static final String KEY_IFLYTEK_SIT_ENGINE_STATE = "iflytek_sit_engine_state";


    //自动或者人工调节亮度
    public static final int SCREEN_BRIGHTNESS_MODE_MANUAL = 0;
    /**
     * getBrightnessMode tests only for MANUAL, so every other stored value, not just this one,
     * maps to "automatic".
     */
    public static final int SCREEN_BRIGHTNESS_MODE_AUTOMATIC = 1;

    // PTP Camera USB 连接方式
    public static final String USB_FUNCTION_PTP = "ptp";
    /**
     * getUsbDataAvailable searches the sys.usb.config property for this token.
     */
    public static final String USB_FUNCTION_MTP = "mtp";
    public static final String USB_FUNCTION_ADB = "adb";

    /**
     * 获取CPU实时数据服务监听接口实现
     */
    private ObtainCpuInfoStrategyImpl mObtainCpuInfoStrategy;

    /**
     * 获取App列表服务监听接口实现
     */
    private ObtainAppListStrategyImpl mObtainAppListStrategy;

    /**
     * 系统版本
     */
    private String mSystemVersion;

    /**
     * 系统版本(备份,用于获取版本控制使不要每次都取比较一次)
     */
    private String mReleaseVersion;

    /**
     * 安全版本
     */
    private String mSecurityVersion;

    /**
     * Java VM 版本
     */
    private String mJavaVMVersion;

    /**
     * SDK版本
     */
    private String mApiVersion;

    /**
     * cpu 核型
     */
    private String mCpus;

    /**
     * 屏幕像素
     */
    private String mWidthHeight;

    /**
     * 屏幕尺寸大小
     */
    private String mScreenSize;

    /**
     * 是否root
     */
    private String mHasRoot;

    /**
     * 语言
     */
    private String mLanguage;

    /**
     * 语言(上次获取时间,用于控制获取频率)
     */
    private long mLanguageLastTime;

    /**
     * 是否开启debug模式
     */
    private String mDebugOpen;

    /**
     * 是否开启debug模式(上次获取时间,用于控制获取频率)
     */
    private long mDebugOpenLastTime;

    /**
     * 时区
     */
    private String mTimeZone;

    /**
     * 时区(上次获取时间,用于控制获取频率)
     */
    private long mTimeZoneLastTime;

    /**
     * Android id
     */
    private String mAndroidId;

    /**
     * Android id(上次获取时间,用于控制获取频率)
     */
    private long mAndroidIdLastTime;

    /**
     * 序列号
     */
    private String mSnCode;

    /**
     * 序列号(上次获取时间,用于控制获取频率)
     */
    private long mSnCodeLastTime;

    /**
     * IMEI
     */
    @Deprecated
    private String mImei;
    /**
     * IMEI(上次获取时间,用于控制获取频率)
     */
    private long mImeiLastTime;
    /**
     * IMSI
     */
    @Deprecated
    private String mImsi;

    /**
     * IMSI(上次获取时间,用于控制获取频率)
     */
    private long mImsiLastTime;

    /**
     * 设备nfc是否开启值为true/false
     */
    private String mNfcOpen;

    /**
     * 设备nfc是否开启值为true/false(上次获取时间,用于控制获取频率)
     */
    private long mNfcOpenLastTime;

    /**
     * 是否有精确定位权限值为true/false
     */
    private String mGpsAvailable;

    /**
     * 是否有精确定位权限值为true/false(上次获取时间,用于控制获取频率)
     */
    private long mGpsAvailableLastTime;

    /**
     * 是否有相机权限值为true/false
     */
    private String mCameraAvailable;

    /**
     * 是否有相机权限值为true/false(上次获取时间,用于控制获取频率)
     */
    private long mCameraAvailableLastTime;

    /**
     * 是否有麦克风权限值为true/false
     */
    private String mMicroPhoneAvailable;

    /**
     * 是否有麦克风权限值为true/false(上次获取时间,用于控制获取频率)
     */
    private long mMicroPhoneAvailableLastTime;

    /**
     * 设备名称
     */
    private String mDeviceName;

    /**
     * 设备名称(上次获取时间)
     */
    private long mDeviceNameLastTime;

    // 文件系统存储支持是否加载SD卡
    private String mSdCardLoaded;

    // 文件系统存储支持是否加载SD卡(上次获取时间,用于控制获取频率)
    private long mSdCardLoadedLastTime;

    // 是否开启语音唤醒功能(精灵)
    private String mVoiceWakeUp;

    // 是否开启语音唤醒功能(精灵)(上次获取时间,用于控制获取频率)
    private long mVoiceWakeUpLastTime;


    // 省电模式
    private String mPowerSaveMode;
    /**
     * Each *LastTime field holds the EDULogCheckSPUtils.getTime() value of the last stored read
     * and is passed, with the caller's duration, to isOverFrequencyV2 to decide between the cached
     * value and a fresh read.
     */
    private long mPowerSaveModeLastTime;

    // 屏幕是否亮屏
    private String mSceenOn;
    private long mSceenOnLastTime;

    // 屏幕亮度
    private String mBrightness;
    private long mBrightnessLastTime;

    // 亮度模式
    private String mBrightnessMode;
    private long mBrightnessModeLastTime;

    // 坐姿检测开关状态
    private String mOpenSitCheck;
    private long mOpenSitCheckLastTime;

    /**
     * Formatted like "60Hz" by getScreenRefreshRate, or "unknown" after a failed read.
     */
    private String mScreenRefreshRate;
    private long mScreenRefreshRateLastTime;
    /**
     * Has no timestamp; getCpuAbi keeps the first non-empty value for the life of this object.
     */
    private String mCpuAbi;

    private String mScreenDensity;
    private long mScreenDensityLastTime;

    private Method mPropertiesGetMethod;


    @Override
    @SuppressLint("HardwareIds")
    public synchronized String getAndroidId(Context context, long duration) {
        // Refresh path, taken when isOverFrequencyV2 returns false. A successful read stores the
        // value and the timestamp. On failure the value becomes "unknown" but the timestamp is
        // left alone, so the next call reads again.
        if (!EDULogCheckSPUtils.isOverFrequencyV2(mAndroidIdLastTime, duration)) {
            try {
                EDULog.d(TAG, "get androidId");
                mAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                mAndroidIdLastTime = EDULogCheckSPUtils.getTime();
            } catch (Throwable e) {
                EDULog.d(TAG, e.getMessage() == null ? "" : e.getMessage());
                mAndroidId = "unknown";
            }
            return mAndroidId;
        }

        // Cached path: an empty or never-read id is reported as "unknown" rather than empty.
        return TextUtils.isEmpty(mAndroidId) ? "unknown" : mAndroidId;
    }

    @Override
    public synchronized String getApiVersion(Context context) {
        // Build.VERSION.SDK_INT does not change at runtime, so the first value, e.g. "30" on API
        // 30, is kept for the life of this object.
        if (!TextUtils.isEmpty(mApiVersion)) return mApiVersion;
        mApiVersion = String.valueOf(Build.VERSION.SDK_INT);
        return mApiVersion;
    }

    @Override
    public IObtainAppListStrategy getAppListStrategy(long duration) {
        // Lazy creation under the class-object lock, which is separate from the instance lock used
        // by the synchronized getters. The null check inside the block stops concurrent first
        // callers from creating two instances. Each call then sets the caller's duration on the
        // shared instance, so the duration from the most recent call is the one in effect.
        synchronized (EDULogDeviceStrategy.class) {
            if (null == mObtainAppListStrategy) {
                mObtainAppListStrategy = new ObtainAppListStrategyImpl();
            }
        }

        // 同步频率
        mObtainAppListStrategy.setDuration(duration);
        return mObtainAppListStrategy;
    }

    @Override
    public IObtainCpuInfoStrategy getCpuInfoStrategy(long duration) {
        // Same lazy creation and duration update as getAppListStrategy, for the CPU info helper.
        synchronized (EDULogDeviceStrategy.class) {
            if (null == mObtainCpuInfoStrategy) {
                mObtainCpuInfoStrategy = new ObtainCpuInfoStrategyImpl();
            }
        }

        // 同步频率
        mObtainCpuInfoStrategy.setDuration(duration);
        return mObtainCpuInfoStrategy;
    }


    @Override
    @Deprecated
    public String getCpuUsage(Context context) {
        // Always reports "unknown"; the method does not sample CPU usage.
        String cpuUsage = "unknown";
        return cpuUsage;
    }

    /**
     * Runs "top -n 1" and parses only the first non-blank line. Text before the first "%" is split
     * on "User", text after it is split on "System", and the two trailing numbers are summed. For
     * example, "User 5%, System 3%, IOW 0%" gives 5 + 3 = 8.
     */
    private int getProcessCpuRate() {
        StringBuilder tv = new StringBuilder();
        int rate = 0;

        try {
            String Result;
            Process p;
            p = Runtime.getRuntime().exec("top -n 1");

            BufferedReader br = new BufferedReader(new InputStreamReader(
                    p.getInputStream()));
            while ((Result = br.readLine()) != null) {
                if (Result.trim().length() < 1) {
                    continue;
                } else {
                    String[] CPUusr = Result.split("%");
                    tv.append("USER:" + CPUusr[0] + "\n");
                    String[] CPUusage = CPUusr[0].split("User");
                    String[] SYSusage = CPUusr[1].split("System");
                    tv.append("CPU:" + CPUusage[1].trim() + " length:" + CPUusage[1].trim().length() + "\n");
                    tv.append("SYS:" + SYSusage[1].trim() + " length:" + SYSusage[1].trim().length() + "\n");

                    // Integer.parseInt rejects decimals such as "5.2" and lines of another shape;
                    // the catch then leaves the result at 0.
                    rate = Integer.parseInt(CPUusage[1].trim()) + Integer.parseInt(SYSusage[1].trim());
                    break;
                }
            }
        } catch (Throwable e) {
            EDULog.e(TAG, e.getMessage() == null ? "" : e.getMessage());
        }
        return rate;
    }

    @Override
    public synchronized String getBrightness(Context context, long duration) {
        // This overload takes a label and returns the cached field as is, with no "unknown"
        // substitution.
        if (EDULogCheckSPUtils.isOverFrequencyV2(mBrightnessLastTime, duration, "brightness")) return mBrightness;

        // If the setting cannot be read, brightness stays 0. Then "0" is cached and the timestamp
        // still advances, so no retry happens until isOverFrequencyV2 next allows a refresh.
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception ex) {
            EDULog.e(TAG, Log.getStackTraceString(ex));
        }

        mBrightness = Integer.toString(brightness);
        mBrightnessLastTime = EDULogCheckSPUtils.getTime();
        return mBrightness;
    }

    @Override
    public synchronized String getBrightnessMode(Context context, long duration) {
        if (EDULogCheckSPUtils.isOverFrequencyV2(mBrightnessModeLastTime, duration, "brightnessMode")) return mBrightnessMode;

        int result;
        try {
            // A missing setting defaults to MANUAL (0), and any other value, e.g. 1, maps to
            // "automatic". On an exception "manual" is cached with a fresh timestamp.
            result = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, SCREEN_BRIGHTNESS_MODE_MANUAL);
            if (result == SCREEN_BRIGHTNESS_MODE_MANUAL) {
                mBrightnessMode = "manual";
            } else {
                mBrightnessMode = "automatic";
            }
        } catch (Exception ex) {
            EDULog.e(TAG, Log.getStackTraceString(ex));
            mBrightnessMode = "manual";
        }
        mBrightnessModeLastTime = EDULogCheckSPUtils.getTime();
        return mBrightnessMode;
    }

    /**
     * 判断是否有相机权限
     *
     * @param context
     * @return
     */
    @Override
    public synchronized boolean getCameraAvailable(Context context, long duration) {
        // Stores the CAMERA permission result as "true" or "false". On failure false is cached
        // without updating the timestamp, so the next call checks again.
        if (!EDULogCheckSPUtils.isOverFrequencyV2(mCameraAvailableLastTime, duration)) {
            try {
                boolean hasCamera = EDULogPermissionUtil.checkPermission(context, Manifest.permission.CAMERA);

                mCameraAvailable = String.valueOf(hasCamera);
                mCameraAvailableLastTime = EDULogCheckSPUtils.getTime();
                return hasCamera;

            } catch (Throwable e) {
                EDULog.d(TAG, e.getMessage() == null ? "" : e.getMessage());
                mCameraAvailable = String.valueOf(false);
                return false;
            }
        }

        // Cached path: parses the stored string back to a boolean, and an empty or never-set value
        // counts as false.
        return TextUtils.isEmpty(mCameraAvailable) ? false : TextUtils.equals(mCameraAvailable, String.valueOf(true));
    }

    @Override
    public String getCpuAbi() {
        // Not synchronized. The lookup tries SUPPORTED_ABIS on API 21 and up, formatted like
        // "[arm64-v8a, armeabi-v7a]", then CPU_ABI, then CPU_ABI2. When all of them are empty,
        // "unknown" is returned but not cached, so later calls look again.
        if (!TextUtils.isEmpty(mCpuAbi)) return mCpuAbi;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String[] abis = Build.SUPPORTED_ABIS;
                if (abis != null && abis.length > 0) {
                    mCpuAbi = Arrays.toString(abis);
                    return mCpuAbi;
                }
            }

            String abi = Build.CPU_ABI;
            if (!TextUtils.isEmpty(abi)) {
                mCpuAbi = abi;
                return abi;
            }

            String abi2 = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(abi2)) {
                mCpuAbi = abi2;
                return abi2;
            }
        } catch (Throwable e) {
            EDULog.e(TAG, "get cpu abi failed:" + e.getMessage());
        }
        return "unknown";
    }

    @Override
    public synchronized String getCpus(Context context) {
        // getProperty returns "unknown" when reflection fails; that string is non-empty, so it is
        // cached just like a real platform name.
        if (!TextUtils.isEmpty(mCpus)) return mCpus;
        mCpus = getProperty("ro.board.platform");
        return mCpus;
    }

    @Override
    public synchronized boolean getDebugOpen(Context context, long duration) {
        // ADB_ENABLED above 0 means debugging is on, and a missing setting reads as 0, i.e. false.
        // The failure path does not advance the timestamp.
        if (!EDULogCheckSPUtils.isOverFrequencyV2(mDebugOpenLastTime, duration)) {
            try {
                boolean debugEanbled = Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.ADB_ENABLED, 0) > 0;
                mDebugOpen = String.valueOf(debugEanbled);
                mDebugOpenLastTime = EDULogCheckSPUtils.getTime();
                return debugEanbled;

            } catch (Throwable e) {
                EDULog.d(TAG, e.getMessage() == null ? "" : e.getMessage());
                mDebugOpen = String.valueOf(false);
                return false;
            }
        }

        return TextUtils.isEmpty(mDebugOpen) ? false : TextUtils.equals(mDebugOpen, String.valueOf(true));
    }

    @Override
    public synchronized String getDevManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public String getDevModel() {
        return Build.MODEL;
    }

    /**
     * 获取蓝牙名称
     *
     * @param context
     * @param duration
     * @return
     */
    @Override
    public synchronized String getDeviceName(Context context, long duration) {
        // Once any name has been stored, even an empty one, the setting is not read again,
        // whatever duration is passed.
        if (null != mDeviceName) {
            return TextUtils.isEmpty(mDeviceName) ? "unknown" : mDeviceName;
        }


        // 1. 尝试获取蓝牙名称
        String name = "";
        try {
            name = Settings.Secure.getString(context.getContentResolver(), "bluetooth_name");
        } catch (Exception ex) {
            EDULog.e(TAG, Log.getStackTraceString(ex));
        }

        // 2.蓝牙名称为空则获取默认名称
        if (TextUtils.isEmpty(name) || TextUtils.equals("null", name)) {
            name = Build.BRAND + "_" + Build.MODEL + "_" + Build.DEVICE;
        }

        if (TextUtils.isEmpty(name)) name = "unknown";
        mDeviceName = name;
        mDeviceNameLastTime = EDULogCheckSPUtils.getTime();
        return name;
    }

    @Override
    public synchronized boolean getGpsAvailable(Context context, long duration) {
        // Same refresh and cache pattern as the camera check, based on ACCESS_FINE_LOCATION.
        if (!EDULogCheckSPUtils.isOverFrequencyV2(mGpsAvailableLastTime, duration)) {
            try {
                boolean hasGpsModule = EDULogPermissionUtil.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);

                mGpsAvailable = String.valueOf(hasGpsModule);
                mGpsAvailableLastTime = EDULogCheckSPUtils.getTime();
                return hasGpsModule;

            } catch (Throwable e) {
                EDULog.d(TAG, e.getMessage() == null ? "" : e.getMessage());
                mGpsAvailable = String.valueOf(false);
                return false;
            }
        }

        return TextUtils.isEmpty(mGpsAvailable) ? false : TextUtils.equals(mGpsAvailable, String.valueOf(true));
    }

    @Override
    public synchronized String getHasRoot(Context context) {
        // Root detection runs once. Its "true" or "false" answer is never empty, so it is kept for
        // the life of this object.
        if (!TextUtils.isEmpty(mHasRoot)) return mHasRoot;

        boolean isRoot = EDULogRootUtils.isRoot(context);
        mHasRoot = String.valueOf(isRoot);
        return mHasRoot;
    }

    /**
     * 获取移动设备国际身份码
     *
     * @param context
     * @return
     */
    @Deprecated
    @SuppressLint("MissingPermission")
    @Override
    public String getImei(Context context) {
        // Uses the isOverFrequencyV2 overload that takes no duration. On the cached path an empty
        // value becomes "unknown".
        if (EDULogCheckSPUtils.isOverFrequencyV2(mImeiLastTime)) {
            return TextUtils.isEmpty(mImei) ? "unknown" : mImei;
        }

        try {
            EDULog.d(TAG, "get imei");
            String deviceId = "unknown";
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without a TelephonyManager or READ_PHONE_STATE, the result stays "unknown" and is
            // still cached. Even with both, the id is read only when the app targets an SDK below
            // 29: getImei is used on API 29 and up, getDeviceId below that.
            if (tm != null && EDULogPermissionUtil.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                // 仅在targetSdkVersion<29时读取
                if (context.getApplicationInfo().targetSdkVersion < 29) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        deviceId = tm.getImei();
                    } else {
                        deviceId = tm.getDeviceId();
                    }
                }

                deviceId = TextUtils.isEmpty(deviceId) ? "unknown" : deviceId;
            }
            mImei = deviceId;
            mImeiLastTime = EDULogCheckSPUtils.getTime();
            return deviceId;
        } catch (Throwable e) {
            // An exception returns "unknown" without touching the cached value or the timestamp.
            EDULog.printStackTrace(e);
            return "unknown";
        }
    }

    /**
     * 获取IMSI号
     *
     * @param context
     * @return
     */
    @Deprecated
    @SuppressLint("MissingPermission")
    @Override
    public String getImsi(Context context) {
        if (EDULogCheckSPUtils.isOverFrequencyV2(mImsiLastTime)) {
            return TextUtils.isEmpty(mImsi) ? "unknown" : mImsi;
        }

        try {
            EDULog.d(TAG, "get imsi");
            String imsi = "unknown";
            // The subscriber id is read only with READ_PHONE_STATE, and both an empty id and a
            // missing permission cache "unknown". An exception, including one from a null
            // TelephonyManager, skips caching.
            if (EDULogPermissionUtil.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                imsi = tm.getSubscriberId();

                imsi = TextUtils.isEmpty(imsi) ? "unknown" : imsi;
            }
            mImsi = imsi;

            mImsiLastTime = EDULogCheckSPUtils.getTime();
            return imsi;
        } catch (Throwable e) {
            EDULog.e(TAG, e.getMessage() == null ? "" : e.getMessage());
            return "unknown";
        }

    }

    /**
     * Java VM 版本
     *
     * @param context
     * @return
     */
    @Override
    public synchronized String getJavaVMVersion(Context context) {
        // Read once from the java.vm.version system property. The catch returns "unknown" without
        // caching it.
        if (!TextUtils.isEmpty(mJavaVMVersion)) return mJavaVMVersion;
        try {
            mJavaVMVersion = System.getProperty("java.vm.version");
            return mJavaVMVersion;
        } catch (Throwable e) {
            EDULog.d(TAG, e.getMessage() == null ? "" : e.getMessage());
            return "unknown";
        }
    }

    @Override
    public synchronized String getLanguage(Context context, long duration) {
        if (!EDULogCheckSPUtils.isOverFrequencyV2(mLanguageLastTime, duration)) {
            try {
                // The result is Locale.getDisplayLanguage() of the configuration locale, a
                // readable name rather than a code. On failure "unknown" is returned and the
                // timestamp stays unchanged.
                Locale locale = context.getResources().getConfiguration().locale;

                String language = locale.getLanguage() + "_" + locale.getCountry();
                mLanguage = locale.getDisplayLanguage();
                mLanguageLastTime = EDULogCheckSPUtils.getTime();
                return mLanguage;

            } catch (Throwable e) {
                EDULog.d(TAG, e.getMessage() == null ? "" : e.getMessage());
                mLanguage = "unknown";
                return mLanguage;
            }
        }

        return TextUtils.isEmpty(mLanguage) ? "unknown" : mLanguage;
    }

    @Override
    public synchronized boolean getNfcOpen(Context context, long duration) {
        if (!EDULogCheckSPUtils.isOverFrequencyV2(mNfcOpenLastTime, duration)) {
            // A null context returns false before anything is cached. A device without NFC has no
            // adapter, which counts as disabled, and a missing NfcManager ends in the catch as
            // false.
            if (context == null) return false;

            try {
                boolean nfcOpen = false;
                NfcManager nfcManager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
                NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();
                if (nfcAdapter != null) {
                    nfcOpen = nfcAdapter.isEnabled();
                }

                mNfcOpen = String.valueOf(nfcOpen);
                mNfcOpenLastTime = EDULogCheckSPUtils.getTime();
                return nfcOpen;

            } catch (Throwable e) {
                EDULog.d(TAG, e.getMessage() == null ? "" : e.getMessage());
                mNfcOpen = String.valueOf(false);
                return false;
            }
        }


        return TextUtils.isEmpty(mNfcOpen) ? false : TextUtils.equals(mNfcOpen, String.valueOf(true));
    }

    @Override
    public synchronized String getOpenSitCheck(Context context, long duration) {
        if (EDULogCheckSPUtils.isOverFrequencyV2(mOpenSitCheckLastTime, duration, "openSitCheck")) return mOpenSitCheck;

        int sitState = 0;
        try {
            // Read from Settings.Global. Only exactly 1 means "on", so 0, 2 or a missing key all
            // give "off".
            sitState = Settings.Global.getInt(context.getContentResolver(), KEY_IFLYTEK_SIT_ENGINE_STATE, 0);
            if (sitState == 1) {
                mOpenSitCheck = "on";
            } else {
                mOpenSitCheck = "off";
            }
        } catch (Exception ex) {
            EDULog.e(TAG, Log.getStackTraceString(ex));
            mOpenSitCheck = "off";
        }

        mOpenSitCheckLastTime = EDULogCheckSPUtils.getTime();
        return mOpenSitCheck;
    }

    @Override
    public synchronized String getPowerSaveMode(Context context, long duration) {
        // Both success and failure advance the timestamp; an exception caches "off".
        if (EDULogCheckSPUtils.isOverFrequencyV2(mPowerSaveModeLastTime, duration, "powerSaveMode")) return mPowerSaveMode;

        try {
            boolean isSaveMode = isPowerSaveMode(context);
            if (isSaveMode) {
                mPowerSaveMode = "on";
            } else {
                mPowerSaveMode = "off";
            }
        } catch (Exception ex) {
            EDULog.e(TAG, Log.getStackTraceString(ex));
            mPowerSaveMode = "off";
        }

        mPowerSaveModeLastTime = EDULogCheckSPUtils.getTime();
        return mPowerSaveMode;
    }

    /**
     * On API 21 and up, PowerManager.isPowerSaveMode() decides. Older releases read the sticky
     * battery broadcast and treat 20% or less as power saving: level 15 of scale 100 gives 15, so
     * true. Missing extras give -1/-1 = 100%, so false.
     */
    private boolean isPowerSaveMode(Context context) {
        boolean isSaveMode = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (null != powerManager) {
                isSaveMode = powerManager.isPowerSaveMode();
            }
        } else {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus = context.registerReceiver(null, ifilter);
            if (null != batteryStatus) {
                int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                int batteryPercent = (int) (level / (float) scale * 100);

                if (batteryPercent <= 20) {
                    isSaveMode = true;
                }
            }
        }

        return isSaveMode;
    }

    /**
     * 系统版本(不是规范名也不是Build.VERSION_CODES)
     *
     * @param context
     * @return
     */
    @Override
    public synchronized String getReleaseVersion(Context context) {
        // A non-empty cached version is returned directly. An empty Harmony version (getProp's ""
        // default) is not cached, so detection runs again on the next call.
        if (!TextUtils.isEmpty(mReleaseVersion)) return mReleaseVersion;

        String version;
        if (isHarmony(context)) {
            version = getHarmonyVersion();
            EDULog.i(TAG, "鸿蒙系统，取鸿蒙版本：" + version);
        } else {
            // 安卓
            version = Build.VERSION.RELEASE;
            EDULog.i(TAG, "非鸿蒙系统，取安卓版本：" + version);
        }

        mReleaseVersion = version;
        return mReleaseVersion;
    }

    /**
     * Holds the ROM version with a default validity of one day (24*60*60*1000 = 86,400,000 ms);
     * getRomVersion passes the caller's duration to isInvalid.
     */
    private final InfoValidWrapper<String> romVersionInfoValidWrapper = new InfoValidWrapper<>(24 * 60 * 60 * 1000L);

    @Override
    public synchronized String getRomVersion(Context context, long duration) {
        // Calls RomUtils.getRomInfo() only when the wrapper reports its stored value invalid, then
        // stores the new version.
        if (romVersionInfoValidWrapper.isInvalid(duration)) {
            RomUtils.RomInfo romInfo = RomUtils.getRomInfo();
            romVersionInfoValidWrapper.update(romInfo.getVersion());
        }
        return romVersionInfoValidWrapper.getInfo();
    }

    /**
     * 获取屏幕密度
     *
     * @param context
     * @return
     */
    @Override
    public String getScreenDensity(Context context, long duration) {
        // Not synchronized. Stores densityDpi as text, e.g. 480 gives "480". There is no
        // try/catch, so a failure propagates to the caller.
        if (EDULogCheckSPUtils.isOverFrequencyV2(mScreenDensityLastTime, duration)) {
            return TextUtils.isEmpty(mScreenDensity) ? "unknown" : mScreenDensity;
        }

        mScreenDensity = context.getResources().getDisplayMetrics().densityDpi + "";
        mScreenDensityLastTime = EDULogCheckSPUtils.getTime();
        return mScreenDensity;
    }


    @Override
    public synchronized String getScreenOn(Context context, long duration) {
        // Reads PowerManager.isScreenOn(). A missing service or any other exception caches "off"
        // with a fresh timestamp.
        if (EDULogCheckSPUtils.isOverFrequencyV2(mSceenOnLastTime, duration, "screenOn")) return mSceenOn;
        try {
            boolean isScreenOn = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
            if (isScreenOn) {
                mSceenOn = "on";
            } else {
                mSceenOn = "off";
            }

        } catch (Exception ex) {
            EDULog.e(TAG, Log.getStackTraceString(ex));
            mSceenOn = "off";
        }
        mSceenOnLastTime = EDULogCheckSPUtils.getTime();
        return mSceenOn;
    }

    @Override
    public synchronized String getScreenRefreshRate(Context context, long duration) {
        if (!EDULogCheckSPUtils.isOverFrequencyV2(mScreenRefreshRateLastTime, duration)) {
            try {
                float refreshRate = -1;
                Display display = null;

                // API 30 and up asks the Context for its display; earlier releases use the
                // WindowManager default display. A failure from either lookup lands in the catch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    display = context.getDisplay();
                } else {
                    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    display = windowManager.getDefaultDisplay();
                }

                // The rate is rounded to a whole number, e.g. 59.94 gives "60Hz". On failure
                // "unknown" is returned and the timestamp stays, so the next call retries.
                refreshRate = display.getRefreshRate();
                mScreenRefreshRate = Math.round(refreshRate) + "Hz";
                mScreenRefreshRateLastTime = EDULogCheckSPUtils.getTime();
                return mScreenRefreshRate;
            } catch (Throwable e) {
                EDULog.d(TAG, e.getMessage() == null ? "" : e.getMessage());
                mScreenRefreshRate = "unknown";
                return mScreenRefreshRate;
            }
        }

        return TextUtils.isEmpty(mScreenRefreshRate) ? "unknown" : mScreenRefreshRate;
    }

    @Override
    public synchronized String getScreenSize(Context context) {
        // Diagonal in inches, built from each axis's pixel count and physical dpi. For example,
        // 1080 px / 400 dpi = 2.7 in and 1920 px / 400 dpi = 4.8 in give sqrt(7.29 + 23.04) ≈
        // 5.51. It is computed once and cached.
        if (!TextUtils.isEmpty(mScreenSize)) return mScreenSize;


        try {
            float dpiX = context.getResources().getDisplayMetrics().xdpi;
            float dpiY = context.getResources().getDisplayMetrics().ydpi;

            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

            float inchWidth = screenWidth / dpiX;
            float inchHeight = screenHeight / dpiY;

            /* 屏幕尺寸，为对角线 */
            float screenSizeFloat = (float) Math.sqrt(inchWidth * inchWidth + inchHeight * inchHeight);

            mScreenSize = String.valueOf(screenSizeFloat);
            return mScreenSize;
        } catch (Throwable e) {
            EDULog.d(TAG, e.getMessage() == null ? "" : e.getMessage());
            return "unknown";
        }
    }

    @Override
    public synchronized boolean getSdCardLoaded(Context context, long duration) {
        if (!EDULogCheckSPUtils.isOverFrequencyV2(mSdCardLoadedLastTime, duration)) {
            try {
                // Only the MEDIA_MOUNTED state counts as loaded; read-only, removed or unmounted
                // storage reports false.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    mSdCardLoaded = String.valueOf(true);
                } else {
                    mSdCardLoaded = String.valueOf(false);
                }
                mSdCardLoadedLastTime = EDULogCheckSPUtils.getTime();
                return !TextUtils.equals(mSdCardLoaded, String.valueOf(false));
            } catch (Throwable e) {
                EDULog.d(TAG, e.getMessage() == null ? "" : e.getMessage());
                mSdCardLoaded = String.valueOf(false);
                return false;
            }
        }

        return TextUtils.isEmpty(mSdCardLoaded) ? false : TextUtils.equals(mSdCardLoaded, String.valueOf(true));
    }

    @Override
    public synchronized String getSecurityVersion(Context context) {
        if (!TextUtils.isEmpty(mSecurityVersion)) return mSecurityVersion;

        // Cached once non-empty; a failed reflection caches "unknown" permanently.
        mSecurityVersion = getProperty("ro.build.version.security_patch");
        return mSecurityVersion;
    }

    @SuppressLint("HardwareIds")
    @Override
    public synchronized String getSnCode(@NotNull Context context, long duration) {
        // Tries Build.SERIAL first, then three system property keys in turn, moving on whenever
        // the current value is empty or "unknown" in any letter case. A value from the last key is
        // kept even if it is "unknown"; only an empty result is replaced. The value found and the
        // timestamp are cached.
        if (EDULogCheckSPUtils.isOverFrequencyV2(mSnCodeLastTime, duration)) {
            return TextUtils.isEmpty(mSnCode) ? "unknown" : mSnCode;
        }

        try {
            String serialNumber = null;
            serialNumber = Build.SERIAL;

            if (TextUtils.isEmpty(serialNumber) || "unknown".equalsIgnoreCase(serialNumber)) {
                // -- a.尝试获取SN号
                serialNumber = getProperty("no.such.thing");
            }

            if (TextUtils.isEmpty(serialNumber) || "unknown".equalsIgnoreCase(serialNumber)) {
                // -- b.尝试获取SN号
                serialNumber = getProperty("ro.serialno");
            }

            if (TextUtils.isEmpty(serialNumber) || "unknown".equalsIgnoreCase(serialNumber)) {
                // -- c.尝试获取SN号
                serialNumber = getProperty("ro.boot.serialno");
            }

            if (TextUtils.isEmpty(serialNumber)) {
                serialNumber = "unknown";
            }

            mSnCode = serialNumber;

            mSnCodeLastTime = EDULogCheckSPUtils.getTime();

            EDULog.d(TAG, "getSnCode | query sn = " + mSnCode + ", mSnCodeLastTime = " + mSnCodeLastTime);
            return serialNumber;
        } catch (Throwable e) {
            EDULog.d(TAG, e.getMessage() == null ? "" : e.getMessage());
            mSnCode = "unknown";
            return "unknown";
        }
    }

    @Override
    public synchronized String getSystemUptime(Context context) {
        try {
            // Milliseconds since boot, deep sleep included, e.g. "3600000" after one hour; not
            // cached.
            return String.valueOf(SystemClock.elapsedRealtime());
        } catch (Throwable e) {
            EDULog.d(TAG, e.getMessage() == null ? "" : e.getMessage());
            return "0";
        }
    }

    /**
     * 系统版本(例如7.1.2)
     *
     * @param context
     * @return
     */
    @Override
    public synchronized String getSystemVersion(Context context) {

        // Same detection as getReleaseVersion, but cached in its own field, so each method holds
        // its own copy.
        if (!TextUtils.isEmpty(mSystemVersion)) return mSystemVersion;
        String version;
        if (isHarmony(context)) {
            version = getHarmonyVersion();
            EDULog.i(TAG, "鸿蒙系统，取鸿蒙版本：" + version);
        } else {
            version = Build.VERSION.RELEASE;
            EDULog.i(TAG, "非鸿蒙系统，取安卓版本：" + version);
        }

        mSystemVersion = version;
        return version;
    }

    /**
     * 获取国际标准时区（中国为东八区）
     *
     * @param context
     * @return
     */
    @Override
    public synchronized String getTimeZone(Context context, long duration) {
        // Short display name of the default zone, ignoring daylight saving. On failure "unknown"
        // is cached but the timestamp is left unchanged, so the next call retries.
        if (EDULogCheckSPUtils.isOverFrequencyV2(mTimeZoneLastTime, duration)) {
            return TextUtils.isEmpty(mTimeZone) ? "unknown" : mTimeZone;
        }

        try {
            mTimeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
            mTimeZoneLastTime = EDULogCheckSPUtils.getTime();
            return mTimeZone;

        } catch (Throwable e) {
            EDULog.d(TAG, e.getMessage() == null ? "" : e.getMessage());
            mTimeZone = "unknown";
            return mTimeZone;
        }
    }


    @Override
    public synchronized boolean getUsbDataAvailable(Context context) {
        // Reads sys.usb.config by reflection and returns true only when the value contains "mtp":
        // "mtp,adb" gives true, "adb" gives false. A null value or any reflection error ends in
        // false. Not cached.
        boolean result = false;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getDeclaredMethod("get", String.class);

            String usbConfig = (String) get.invoke(systemProperties, "sys.usb.config");
            if (usbConfig.contains(USB_FUNCTION_MTP)) {
                result = true;
            }
        } catch (Throwable e) {
            EDULog.d(TAG, e.getMessage() == null ? "" : e.getMessage());
            result = false;
        }

        return result;
    }

    @Override
    public synchronized String getVoiceWakeUp(Context context, long duration) {
        // Any stored value other than 0 counts as "on", e.g. 1 or 2; a missing key reads as 0,
        // i.e. "off".
        if (EDULogCheckSPUtils.isOverFrequencyV2(mVoiceWakeUpLastTime, duration, "voiceWakeUp")) return mVoiceWakeUp;
        int elfOnState = 0;
        try {
            elfOnState = Settings.System.getInt(context.getContentResolver(), TOYCLOUD_ELF_KEY, 0);
            if (elfOnState != elfOff) {
                mVoiceWakeUp = "on";
            } else {
                mVoiceWakeUp = "off";
            }
        } catch (Exception ex) {
            EDULog.e(TAG, Log.getStackTraceString(ex));
            mVoiceWakeUp = "off";
        }

        mVoiceWakeUpLastTime = EDULogCheckSPUtils.getTime();
        return mVoiceWakeUp;
    }

    @Override
    public synchronized String getWidthHeight(Context context) {
        // Pixel size written as width "X" height, e.g. "1080X1920", taken from the resource
        // display metrics and cached once.
        if (!TextUtils.isEmpty(mWidthHeight)) return mWidthHeight;

        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            mWidthHeight = dm.widthPixels + "X" + dm.heightPixels;
            return mWidthHeight;

        } catch (Throwable e) {
            EDULog.d(TAG, e.getMessage() == null ? "" : e.getMessage());
            return "unknown";
        }
    }

    /**
     * 判断是否有麦克风权限
     *
     * @param context
     * @return
     */
    @Override
    public boolean isMicroPhoneAvailable(Context context, long duration) {
        // Not synchronized. Same refresh and cache pattern as the camera check, based on
        // RECORD_AUDIO, with a label passed to the frequency check.
        if (!EDULogCheckSPUtils.isOverFrequencyV2(mMicroPhoneAvailableLastTime, duration, "micro phone")) {
            try {
                boolean status = isMicrophoneFunction(context);
                mMicroPhoneAvailable = String.valueOf(status);
                mMicroPhoneAvailableLastTime = EDULogCheckSPUtils.getTime();
                return status;
            } catch (Throwable e) {
                EDULog.d(TAG, e.getMessage() == null ? "" : e.getMessage());
                mMicroPhoneAvailable = String.valueOf(false);
                return false;
            }
        }

        return TextUtils.isEmpty(mMicroPhoneAvailable) ? false : TextUtils.equals(mMicroPhoneAvailable, String.valueOf(true));
    }

    @Override
    public boolean isHarmony(Context context) {
        // Looks up the framework string resource config_os_brand. Where it does not exist the
        // identifier is 0, getString throws, and the catch reports false. Only the exact value
        // "harmony" returns true.
        try {
            int harmonyId = Resources.getSystem().getIdentifier("config_os_brand", "string", "android");
            return context.getString(harmonyId).equals("harmony");
        } catch (Throwable e) {
            // 无法获取 harmony id，表示非鸿蒙
            return false;
        }
    }

    private boolean isMicrophoneFunction(Context context) {
        return EDULogPermissionUtil.checkPermission(context, Manifest.permission.RECORD_AUDIO);
    }


    @SuppressLint("PrivateApi")
    private String getProperty(String key) {
        // Returns whatever SystemProperties.get gives, even an empty string; only a null return or
        // a reflection failure keeps the "unknown" default. getCpus, getSecurityVersion and
        // getSnCode rely on this default.
        String prop = "unknown";
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            Object ret = get.invoke(null, key);
            if (ret != null) prop = (String) ret;
        } catch (Throwable e) {
            EDULog.d(TAG, e.getMessage() == null ? "" : e.getMessage());
        }

        return prop;
    }

    private static String getHarmonyVersion() {
        // An absent property yields "" through getProp's default, which the version getters then
        // treat as not yet cached.
        return getProp("hw_sc.build.platform.version", "");
    }

    /**
     * Unlike getProperty, an empty value is replaced by the supplied default, and failures are
     * logged with a stack trace.
     */
    private static String getProp(@NotNull String name, @NotNull String defaultValue) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method getter = clz.getDeclaredMethod("get", String.class);
            String value = (String) getter.invoke(clz, name);
            if (TextUtils.isEmpty(value)) return defaultValue;
            return value;
        } catch (Throwable t) {
            EDULog.printStackTrace(t);
        }
        return defaultValue;
    }
}
