/*
 * Produces a persistent device identifier and caches it for the process. getUniqueID calls
 * achieveID once. achieveID tries a hidden file under the app's files directory, then a
 * SharedPreferences entry, and builds a new ID from hashed device fields plus a random UUID only
 * when both fail. The winning value is copied back to the other stores on a background thread, so
 * later runs find it in the file first. Every candidate must match PATTERN_ID, so blanked or
 * malformed values count as missing.
 */
package com.iflytek.edu.statistics.pack.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.iflytek.edu.statistics.EDULogStasDataCollector;
import com.iflytek.edu.statistics.utils.EDULogBig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 功能:获取设备信息，可用于区分不同的设备，生成设备唯一标识<br>
 */
public class OldUniqueIDUtil {

    /**
     * 是否使用wifimac地址加入到唯一标示计算
     */
    public static boolean sUseWifiMac = true;

    private static final String PREFERENCES_NAME = "com.iflytek.unique.id";
    private static final String PREFERENCES_KEY = "pref.deviceid.key";
    /**
     * Leading character of every new ID; it must stay within 0-3 for PATTERN_ID to accept the
     * result.
     */
    private static final String CHECK_CODE = "2";

    private static final String FILE_NAME = ".1B5A88FBE00E5E45";
    private static String FILE_DIR = null;

    private static final String SETTING_KEY = "iflytek.unique.deviceid.key";

    /**
     * One check digit 0-3 followed by 64 lowercase hex chars, which is exactly the 65-char shape
     * createNewID builds.
     */
    private static final Pattern PATTERN_ID = Pattern
            .compile("[0-3][0-9a-f]{64}");

    /**
     * Lazily filled by getUniqueID; null means the ID has not been resolved yet in this process.
     */
    private static String sDeviceID = null;

    private static String achieveID(final Context context) {
        // 1、尝试从SD卡获取
        String strID = getSDCardString(context, FILE_NAME);

        // strID is null when external storage is not mounted, even though the file sits under the
        // internal files directory, and then the preferences lookup decides.
        boolean invalid = checkInvalid(strID);
        if (!invalid) {
            return strID;
        }

        // 2、尝试从Preferences中获取
        final String idPreferences = getPreferencesString(context, PREFERENCES_NAME, PREFERENCES_KEY,
                null);

        invalid = checkInvalid(idPreferences);
        // Both stores are missing or malformed, so a new ID is created, persisted to the file and
        // preferences off the calling thread, and returned before those writes finish.
        if (invalid) {
            // 3、创建
            final String id = createNewID(context);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    putSDCardString(context, FILE_NAME, id);
                    putPreferencesString(context, PREFERENCES_NAME, PREFERENCES_KEY,
                            id);
                }
            }).start();

            return id;
        }

        // Preferences held a valid ID but the file did not, so only the file (and its "uniqueID"
        // copy) is rewritten.
        new Thread(new Runnable() {
            @Override
            public void run() {
                putSDCardString(context, FILE_NAME, idPreferences);
            }
        }).start();

        return idPreferences;

    }

    /**
     * Returns the 32-char lowercase hex MD5 of the UTF-8 bytes, or null if hashing or encoding
     * throws.
     */
    private static String calMD5(String str) {
        String ret = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes("UTF-8"));
            ret = turnToHexString(digest);
        } catch (Exception e) {
            // 计算失败时返回 null
        }
        return ret;
    }

    /**
     * 检查给定的字符串是否满足规则
     *
     * @param id 待检测的字符串
     * @return true 不满足 ， false 满足
     */
    private static final boolean checkInvalid(String id) {
        // Rejects null, blank and any string not fully matching PATTERN_ID; for example the ""
        // written by cleanRecord is invalid, which forces a fallback or a new ID.
        return null == id || "".equals(id.trim()) || !PATTERN_ID.matcher(id).matches();
    }

    private static boolean checkPermission(Context context, String permission) {
        int perm = context.checkCallingOrSelfPermission(permission);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean checkSDKVersion(int minRequestVersion) {
        int currentVersion = Build.VERSION.SDK_INT;
        if (currentVersion >= minRequestVersion) {
            return true;
        }
        return false;
    }

    /**
     * Blanks the preferences entry, deletes the hidden ID file and drops the cache, so the next
     * getUniqueID repeats the lookup and, with both stores cleared, creates a new ID.
     */
    public static void cleanRecord(Context context) {
        putPreferencesString(context, PREFERENCES_NAME, PREFERENCES_KEY, "");
        FILE_DIR = context.getFilesDir().getPath() + "/android/com/iflytek/idata/";
        File dir = new File(FILE_DIR, FILE_NAME);
        dir.delete();
        sDeviceID = null;
    }

    /**
     * Joins IMEI, Android ID and optionally MAC with '-'; each value is "" when its config switch
     * is off, so with every switch off and the MAC included the result is "--".
     */
    private static String createDeviceString(Context context) {
        String imeiStr = SensitiveInfoUtil.getInstance().getImei();
        String androidIDStr = SensitiveInfoUtil.getInstance().getAndroidId();
        String macStr = SensitiveInfoUtil.getInstance().getMac();
        StringBuilder sbDeviceIDStr = new StringBuilder();
        sbDeviceIDStr.append(imeiStr);
        sbDeviceIDStr.append('-');
        sbDeviceIDStr.append(androidIDStr);
        // When sUseWifiMac is false the MAC and its separator are left out, giving
        // "imei-androidId" and therefore a different hash for the same device.
        if (sUseWifiMac) {
            sbDeviceIDStr.append('-');
            sbDeviceIDStr.append(macStr);
        }
        return sbDeviceIDStr.toString();
    }

    private static String createNewID(Context context) {
        String deviceStr = createDeviceString(context);
        String uuidStr = UUID.randomUUID().toString();
        uuidStr = uuidStr.replace("-", "");

        // Worked length: "2" + 32 hex chars of MD5 + 32 hex chars of a dashless UUID = 65 chars,
        // which is what PATTERN_ID and readFile's 65-byte buffer expect.
        String id = CHECK_CODE + calMD5(deviceStr) + uuidStr;

        return id;

    }

    /**
     * Returns def when the key is absent or when opening the preferences throws.
     */
    private static String getPreferencesString(Context context, String nodeName,
                                               String key, String def) {
        String val = def;
        try {
            SharedPreferences preferences;
            preferences = context.getSharedPreferences(nodeName, Context.MODE_PRIVATE);
            val = preferences.getString(key, def);
        } catch (Throwable e) {
            EDULogBig.printStackTrace(e);
        }
        return val;
    }

    private static String getSDCardString(Context context, String key) {
        String id = null;
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return null;
        }
        try {
            // The path is rebuilt on every call from the context's files directory; FILE_DIR only
            // holds the latest result.
            FILE_DIR = context.getFilesDir().getPath() + "/android/com/iflytek/idata/";
            File dir = new File(FILE_DIR, key);
            id = readFile(dir);

        } catch (Throwable e) {
            EDULogBig.printStackTrace(e);
        }
        return id;
    }

    /**
     * Synchronized so concurrent first callers do not each run achieveID and create different IDs;
     * the collector's application context must already be set.
     */
    public synchronized static String getUniqueID() {
        if (null == sDeviceID) {
            Context context = EDULogStasDataCollector.getApplicationContext();
            sDeviceID = achieveID(context);
        }
        return sDeviceID;
    }

    private static void putPreferencesString(Context context, String nodeName,
                                             String key, String val) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(nodeName,
                    Context.MODE_PRIVATE);
            if (preferences == null) {
                return;
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, val);
            // commit writes synchronously, which suits callers that run it on a background thread.
            editor.commit();
        } catch (Throwable e) {
            EDULogBig.printStackTrace(e);
        }
    }

    private static void putSDCardString(Context context, String key, String id) {
        FILE_DIR = context.getFilesDir().getPath() + "/android/com/iflytek/idata/";
        File file = new File(FILE_DIR);
        // mkdirs creates the nested android/com/iflytek/idata directories on the first write.
        if (!file.exists()) {
            file.mkdirs();
        }

        File dir = new File(file, key);
        writeFile(dir, id);

        // A second copy named "uniqueID" is written with the same content; achieveID never reads
        // it back.
        writeToTextFile(context, id);

    }

    private static String readFile(File file) {
        String id = null;
        FileInputStream fis = null;
        try {
            if (!file.exists() || !file.canRead()) {
                return id;
            }

            fis = new FileInputStream(file);

            // The buffer holds exactly one valid ID (1 + 64 = 65 bytes), so longer content is cut
            // to its first 65 bytes before the pattern check.
            byte[] bufOffset = new byte[CHECK_CODE.length() + 64];
            int len = fis.read(bufOffset);

            // For an empty file read returns -1, the String constructor throws, and the catch
            // leaves id null.
            id = new String(bufOffset, 0, len);
        } catch (Throwable e) {
            EDULogBig.printStackTrace(e);
        } finally {
            try {
                if (null != fis) {
                    fis.close();
                }
            } catch (IOException e) {
                EDULogBig.printStackTrace(e);
            }
        }

        return id;
    }

    private static String turnToHexString(byte[] b) {
        StringBuilder ret = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            int digital = b[i] & 0xff;
            // Pads small bytes so each byte yields two chars, e.g. 0x0a gives "0a" rather than
            // "a"; 16 digest bytes give 32 chars.
            if (digital < 0x10) {
                ret.append('0');
            }
            ret.append(Integer.toHexString(digital));
        }
        return ret.toString();
    }

    private static void writeFile(File file, String content) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // getBytes uses the platform default charset, as does readFile's decoding; the ID is
            // ASCII hex either way.
            fos.write(content.getBytes());
            // On API 9 and up setReadable(true, false) is called reflectively to make the file
            // readable by everyone; older releases run chmod 444 instead.
            if (checkSDKVersion(9)) {
                Class<?> clazz = file.getClass();
                Method m;
                // setReadable 在 API Level 9 以下没有此函数
                m = clazz.getMethod("setReadable", boolean.class, boolean.class);
                m.invoke(file, true, false);
            } else {
                Runtime.getRuntime().exec("chmod 444 " + file.getAbsolutePath());
            }
        } catch (Throwable e) {
            EDULogBig.printStackTrace(e);
        } finally {
            try {
                if (null != fos) {
                    fos.close();
                }
            } catch (IOException e) {
                EDULogBig.printStackTrace(e);
            }
        }
    }

    private static void writeToTextFile(Context context, String content) {
        FILE_DIR = context.getFilesDir().getPath() + "/android/com/iflytek/idata/";
        File dir = new File(FILE_DIR, "uniqueID");
        writeFile(dir, content);

    }

}
