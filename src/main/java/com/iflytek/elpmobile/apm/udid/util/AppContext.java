/*
 * Holds the process-wide Application and a main-thread Handler, and checks udid strings. A udid is
 * 24 Base64 characters, optionally after a 16-character prefix. isValid decodes the Base64 part
 * and compares its last 4 bytes with javaHash of an HMAC-SHA1 taken over the prefix bytes and the
 * other decoded bytes. getVersion and isVersionUnsupported run isValid before reading the version
 * byte. getApplication falls back to reflection when init has not stored an Application.
 */
package com.iflytek.elpmobile.apm.udid.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.regex.Pattern;

public class AppContext {
    @SuppressLint("StaticFieldLeak")
    private static Application application;
    private static final Pattern ILLEGAL_BASE64 = Pattern.compile("[^0-9a-zA-Z=/+]+");

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns byte 8 of the decoded Base64 part, or -1 when isValid rejects the udid. For a
     * prefixed udid the first 16 characters are skipped before decoding.
     */
    public static int getVersion(String udid) {
        if (isValid(udid)) {
            if (udid.length() != 24) {
                udid = udid.substring(16);
            }
            byte[] bytes = Base64Utils.decodeBase64(udid);
            return bytes[8];
        }
        return -1;
    }

    /**
     * Resolves the Application lazily; without init, reflectApplication either supplies it or
     * throws NullPointerException.
     */
    public static Application getApplication() {
        if (application == null) {
            application = reflectApplication();
        }
        return application;
    }

    /**
     * Only the first non-null context counts, and its application context is what gets stored, so
     * later calls do nothing.
     */
    public static void init(Context context) {
        if (application == null && context != null) {
            application = (Application) context.getApplicationContext();
        }
    }

    public static void runOnMain(Runnable r) {
        mainHandler.post(r);
    }

    public static void runOnMainDelayed(Runnable r, long delayMills) {
        mainHandler.postDelayed(r, delayMills);
    }

    /**
     * Same polynomial as String.hashCode, with int overflow: for "ab", h = 31*97 + 98 = 3105. Null
     * or empty gives 0.
     */
    public static int javaHash(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        int h = 0;
        int len = str.length();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                h = 31 * h + (int) str.charAt(i);
            }
        }
        return h;
    }

    /**
     * Goes through ActivityThread.currentActivityThread().getApplication(); a null result or any
     * reflection failure ends in NullPointerException, never a null return.
     */
    private static Application reflectApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object at = activityThread.getMethod("currentActivityThread").invoke(null);
            Object app = activityThread.getMethod("getApplication").invoke(at);
            if (app == null) {
                throw new NullPointerException("u should init first");
            }
            return (Application) app;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        throw new NullPointerException("u should init first");
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * True for any udid that fails isValid, or whose version byte is below 2.
     */
    public static boolean isVersionUnsupported(String udid) {
        if (isValid(udid)) {
            return getVersion(udid) < 2;
        }
        return true;
    }

    public static boolean isTablet() {
        // 1: small
        // 2: normal
        // 3: large
        // 4: xlarge
        return (Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * A 24-character udid has no prefix. Otherwise the first 16 characters are the prefix and the
     * rest is decoded. Byte 9 must be 0 with byte 8 equal to 1, or else equal the whole udid
     * length, e.g. 40 for a prefix plus 24 characters. As a signed byte, it can only match lengths
     * 1 to 127.
     */
    public static boolean isValid(String udid) {
        if (TextUtils.isEmpty(udid)) {
            return false;
        }
        try {
            byte[] buffer = Base64Utils.decodeBase64((udid.length() == 24) ? udid : udid.substring(16));
            if ((buffer[9] == 0 && buffer[8] == 1) || (buffer[9] > 0 && udid.length() == buffer[9])) {
                String packageName = udid.length() == 24 ? "" : udid.substring(0, 16);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                if (!TextUtils.isEmpty(packageName)) {
                    baos.write(packageName.getBytes());
                }
                // The HMAC covers the prefix bytes plus all but the last 4 decoded bytes. Its
                // result is turned into a String with the default charset before hashing.
                baos.write(buffer, 0, buffer.length - 4);
                String hmacSha1 = new String(DigestUtils.hmacSha1(baos.toByteArray(), "edu_hmac_sha1_data".getBytes()));
                ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
                baos2.write(buffer, buffer.length - 4, 4);
                int h2 = ByteConverter.bytesToInt(baos2.toByteArray());
                return javaHash(hmacSha1) == h2;
            } else {
                return false;
            }
        } catch (Exception e) {
            DebugLog.logException(e);
            return false;
        }
    }
}
