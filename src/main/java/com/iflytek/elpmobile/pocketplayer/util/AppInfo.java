/*
 * Holds app and device details in static fields, filled partly by a static block and partly by
 * init(Context). The static block captures the OS release, the device model and its URL-encoded
 * form; init fills the package name, version, device id, storage path and channel code once, and
 * the lazy getters cache what they read. The device id is a random UUID, Base64-encoded and kept
 * in shared preferences, so it stays stable across launches. The channel predicates compare
 * CHANNEL_NO with full codes or seven-digit suffixes, so they see the default code until init has
 * run.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;

import java.io.File;
import java.util.UUID;

/**
 * App信息封装类，管理所有的常量信息
 *
 */
public class AppInfo {
    private static final String DIRECTORY_NAME = "iflytek";
    public final static int APP_MODEL = 1;
    public final static int APP_MODEL_DEBUG = 1;
    public final static int APP_MODEL_RELEASE = 2;
    public static long APP_TIME_D_VALUE = 0;
    public static String SSO_KEY = "";
    public static String APP_PATH = "";
    public static String APP_VERSION_NAME = "";
    public static String APP_PACKAGE_NAME = "";
    public static int APP_VERSION_CODE;
    public static String DEVICEID = "";
    public static String APP_PWD = "";
    public static String MOBILE_MAC = "";
    public static String MOBILE_UUID = "";
    /**
     * Default channel, replaced by init through getChannelCode, whose own fallback is this same
     * code.
     */
    public static String CHANNEL_NO = "11000001";
    public static String XFXXJ_CHANNEL_NO = "11020003";
    public static String ZHIKE_CHANNEL_NO = "11020002";
    public static String AX_ZHIKE_CHANNEL_NO = "11020006";
    public static String JXW_CHANNEL_NO = "41030003";
    public static String XFXXJ_NORMAL_CHANNEL_NO = "41020005";
    public static String ZXS_CHANNEL_NO = "41030002";
    public final static String SYSTEM_VERSION;
    public final static String PHONE_MODEL;
    /**
     * Not final so the static block may leave it unassigned; it stays null when urlEncode throws.
     */
    public static String PHONE_MODEL_ENCODE;

    //屏蔽外网，开关
    private static final String SHIELD_OUT_NET_CHANNELNO = "1020007";
    //智科渠道号后缀
    private static final String ZHIKE_CHANNELNO = "1020002";
    private static final String ZHIKE_AX_CHANNELNO = "1020006";
    private static final String JXW_CHANNELNO = "1030003";

    /**
     * Each private suffix is the last seven digits of a full code; for example "11020003" ends
     * with this one.
     */
    private static final String XFXXJ_CHANNELNO = "1020003";

    static {
        SYSTEM_VERSION = Build.VERSION.RELEASE;

        PHONE_MODEL = Build.MODEL;
        try {
            PHONE_MODEL_ENCODE = EncodeUtils.urlEncode(PHONE_MODEL);
        } catch (Exception e) {
            // 编码失败时 PHONE_MODEL_ENCODE 保持为空
        }
    }

    public static String getAndroidId(Context ctx) {
        String androidId = Settings.Secure.getString(
                ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString can return null; callers here always get a non-null string.
        if (androidId == null) {
            androidId = "";
        }
        return androidId;
    }

    public static String getAppCachePath() {
        try {
            // getExternalCacheDir returns null when external storage is unavailable, and the
            // resulting exception leads to the fallback under APP_PATH; with APP_PATH still empty
            // before init, that fallback is "/cache/".
            return KdktSdkPluginManager.getInstance()
                    .getApplicationContext().getExternalCacheDir()
                    .getAbsolutePath() + "/";
        } catch (Exception e) {
            e.printStackTrace();
            String path = APP_PATH + "/cache";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }

            return path + "/";
        }
    }

    public static String getAppCrashLogPath() {
        // Falls back to the internal files directory when no external directory is available; the
        // fallback path is only built, not created.
        File appCacheFile = Utils.getApp().getExternalFilesDir("crashlogs");
        if (null != appCacheFile) {
            return appCacheFile.getAbsolutePath();
        } else {
            return Utils.getApp().getFilesDir().getAbsolutePath() + File.separator + "crashlogs";
        }
    }

    public static String getAppLogPath() {
        File appCacheFile = Utils.getApp().getExternalFilesDir("sdklog");
        if (null != appCacheFile) {
            return appCacheFile.getAbsolutePath();
        } else {
            return Utils.getApp().getFilesDir().getAbsolutePath() + File.separator + "sdklog";
        }
    }

    public static String getAppPackageName() {
        if (TextUtils.isEmpty(APP_PACKAGE_NAME)) {
            APP_PACKAGE_NAME = AppUtils.getAppPackageName();
        }

        return APP_PACKAGE_NAME;
    }

    public static String getChannelCode(Context context) {
        try {
            ApplicationInfo i = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = i.metaData;
            // Bundle.getInt returns 0 when the key is missing or not an int, giving "0"; only an
            // exception, such as null metaData, falls back to "11000001".
            Integer channel = (Integer) bundle.getInt("UMENG_CHANNEL");
            return String.valueOf(channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "11000001";
    }

    public static String getDeviceId(Context c) {
        String str = "";
        try {
            // getUUID catches its own errors and can return null or an empty string, in which case
            // the result is "".
            String uuid = getUUID(c);
            if (!TextUtils.isEmpty(uuid)) {
                return uuid;
            }
        } catch (Exception e) {
            e.printStackTrace();
            str = getUUID(c);
        }

        return str;
    }

    public static String getSdCardDirectory() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    private static String getUUID(Context context) {
        String mUUID = null;
        try {
            // Stored in a private preferences file under "DeviceId"; only when absent is a new
            // random UUID string Base64-encoded and saved, so later calls return the same value.
            SharedPreferences mShare = context.getSharedPreferences("share_config_2", Context.MODE_PRIVATE);
            mUUID = mShare.getString("DeviceId", "");
            if (TextUtils.isEmpty(mUUID)) {
                mUUID = new String(EncodeUtils.base64Encode(UUID.randomUUID()
                        .toString()));
                // commit writes synchronously, so the id is on disk before it is returned.
                mShare.edit().putString("DeviceId", mUUID).commit();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return mUUID;
    }

    public static String getVersionInfo(Context context) {
        // Cached after the first successful lookup, which also sets APP_VERSION_CODE; a failed
        // lookup leaves the name empty and is retried on the next call.
        if (APP_VERSION_NAME.equals("")) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                APP_VERSION_NAME = pi.versionName;
                APP_VERSION_CODE = pi.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return APP_VERSION_NAME;
    }

    public static void init(Context context) {
        // The empty version name is the only guard, so calling getVersionInfo before init fills it
        // and makes init skip every step below; a failed version lookup lets init run again later.
        if (APP_VERSION_NAME.equals("")) {
            APP_PACKAGE_NAME = context.getPackageName();
            APP_VERSION_NAME = getVersionInfo(context);
            DEVICEID = getDeviceId(context);
            APP_PATH = context.getExternalFilesDir(DIRECTORY_NAME)
                    + File.separator + APP_PACKAGE_NAME;
            CHANNEL_NO = getChannelCode(context);
            File appPath = new File(APP_PATH);

            try {
                if (!appPath.exists()) {
                    appPath.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // MOBILE_MAC and MOBILE_UUID both receive the persisted id, the same value DEVICEID
            // got when it was non-empty.
            String mac = getUUID(context);
            MOBILE_MAC = mac;
            MOBILE_UUID = mac;
        }
    }

    /**
     * @desc    是否是 XFXXJ 渠道
     */
    public static boolean isXFXXJChannel() {
        // Matches the exact code or any code ending in the suffix: "41020003" ends with "1020003"
        // and counts.
        return !TextUtils.isEmpty(XFXXJ_CHANNEL_NO) && !TextUtils.isEmpty(CHANNEL_NO) && (XFXXJ_CHANNEL_NO.equals(CHANNEL_NO) || CHANNEL_NO.endsWith(XFXXJ_CHANNELNO));
    }

    public static boolean isZhiKeChannel() {
        return !TextUtils.isEmpty(ZHIKE_CHANNEL_NO) && !TextUtils.isEmpty(CHANNEL_NO) &&
                (ZHIKE_CHANNEL_NO.equals(CHANNEL_NO) || CHANNEL_NO.endsWith(ZHIKE_CHANNELNO));
    }

    public static boolean isAXZhiKeChannel() {
        // Also true for channels ending in the shield suffix "1020007", such as "11020007", so
        // those count as this channel too.
        return !TextUtils.isEmpty(AX_ZHIKE_CHANNEL_NO) && !TextUtils.isEmpty(CHANNEL_NO) &&
                (AX_ZHIKE_CHANNEL_NO.equals(CHANNEL_NO) || CHANNEL_NO.endsWith(ZHIKE_AX_CHANNELNO) || CHANNEL_NO.endsWith(SHIELD_OUT_NET_CHANNELNO));
    }

    public static boolean isHXChannel() {
        return !TextUtils.isEmpty(CHANNEL_NO) && (TextUtils.equals(JXW_CHANNEL_NO, CHANNEL_NO) || CHANNEL_NO.endsWith(JXW_CHANNELNO));
    }

    public static boolean isHXPadChannel() {
        // Exact matches only: unlike isHXChannel, a code that merely ends in "1030003" is
        // rejected.
        return !TextUtils.isEmpty(CHANNEL_NO) && (TextUtils.equals(JXW_CHANNEL_NO, CHANNEL_NO) || TextUtils.equals(XFXXJ_NORMAL_CHANNEL_NO, CHANNEL_NO) || TextUtils.equals(ZXS_CHANNEL_NO, CHANNEL_NO));
    }

    public static boolean shieldOutNet() {
        // Unlike the other predicates it has no empty check; for example "11020007" gives true.
        return CHANNEL_NO.endsWith(SHIELD_OUT_NET_CHANNELNO);
    }
}
