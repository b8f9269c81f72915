/*
 * Caches device and display facts in static fields and answers device queries from them.
 * initDeviceInfo overwrites the 720x1280 and 240 dpi defaults with the real display values, and
 * setReferenceSize supplies the reference sizes that getScreenScale and dpToPx divide by, so both
 * should run before scaling. Tablet status lives in tabletState: setTabletFlag sets it, or
 * isTabletWithCache computes it on first use. The remaining methods are stateless checks of
 * storage, network, proxy, app version, SDK and device model.
 */
package com.iflytek.app.zxcorelib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.iflytek.app.zxcorelib.model.RequestHeadInfo;

import java.lang.reflect.Method;
import java.math.BigDecimal;

/**
 * 获取设备信息
 */
public class OSUtils {

    public enum NetWorkState {
        NoState, MobileState, WifiState,
    }

    /**
     * These are the defaults used until initDeviceInfo reads the real display. They feed
     * getScreenScale and the limited-size getters.
     */
    private static int screenWidth = 720;
    private static int screenHeight = 1280;
    /**
     * getLimitedWidth and getLimitedHeight return these upper bounds once the screen meets or
     * exceeds them.
     */
    private static int maxWidthLimit = 3600;
    private static int maxHeightLimit = 6400;
    /**
     * The getters below map a null value to "" for these fields. initDeviceInfo treats a non-empty
     * deviceId as already initialized.
     */
    private static String deviceId = "";
    private static String androidId = "";
    private static String serialNumber = "";
    /**
     * Returned as is by getUserAgent, without the null-to-empty mapping the id getters apply.
     */
    private static String userAgent = "";
    private static float densityDpi = 240.0f;

    public static int tabletState = -1;// -1未初始化 0手机 1平板

    /**
     * @return 是否是平板
     */
    public static boolean isTabletWithCache(Activity act) {
        switch (tabletState) {
            case 0:
                return false;
            case 1:
                return true;
            default: {
                // The first call computes the answer from smallestScreenWidthDp and stores 1 or 0.
                // Later calls return the stored value without touching act, and setTabletFlag can
                // overwrite it at any time.
                return (tabletState = isSmallestWidthTablet(act) ? 1 : 0) != 0;
            }
        }
    }

    /**
     * 震动
     */
    public static void vibrate2(Context context, int milliseconds) {
        Object obj = context.getSystemService(Context.VIBRATOR_SERVICE);
        // instanceof also rejects a null service, so a device without a vibrator service simply
        // does nothing.
        if (obj instanceof Vibrator) {
            Vibrator v = (Vibrator) obj;
            v.vibrate(milliseconds);
        }
    }

    /**
     * 设备独立像素和像素的缩放
     */
    public static int dpToPx(float value) {
        // The cast truncates rather than rounds. With a scale of 1.5, 3.5 dp gives 5.25 and
        // returns 5.
        return (int) (value * OSUtils.getScreenScale());
    }

    /**
     * 缩放参考分辨率
     */
    private static int referenceWidth = 0;
    /**
     * Both reference fields stay 0 until setReferenceSize runs.
     */
    private static int referenceHeight = 0;

    /**
     * 设置参考尺寸
     */
    public static void setReferenceSize(int width, int height) {
        // Both values are divisors in getScreenScale. The width pairs with the larger screen side
        // and the height with the smaller.
        referenceWidth = width;
        referenceHeight = height;
    }

    /**
     * 设置是否为平板的标志 用于大屏模式
     */
    public static void setTabletFlag(boolean flag) {
        if (flag) {
            tabletState = 1;
        } else {
            tabletState = 0;
        }
    }

    /**
     * 是否有外部存储挂载
     */
    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED matches, so read-only media (MEDIA_MOUNTED_READ_ONLY) returns false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 外部卡存储是否可用
     * */
    public static boolean isExternalStorageReady() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 系统内容缩放比例
     */
    public static float getScreenScale() {
        int minSize = Math.min(OSUtils.screenWidth, OSUtils.screenHeight);
        int maxSize = Math.max(OSUtils.screenWidth, OSUtils.screenHeight);
        // The result averages the two side ratios. For example, a 720x1280 screen with reference
        // 1920x1080 gives (720/1080 + 1280/1920) / 2 ≈ 0.667. Float division by a reference still
        // at 0 gives Infinity, so setReferenceSize must run first with nonzero sizes.
        return ((float) minSize / referenceHeight + (float) maxSize
                / referenceWidth) / 2.0f;
    }

    /**
     * 四舍五入保留指定位数的小数
     */
    private static double roundTo(double val, int place) {
        // BigDecimal.valueOf uses the decimal string form of the double, so HALF_UP turns 4.55
        // into 4.6 at one place.
        return BigDecimal.valueOf(val).setScale(place, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static float getDensityDpi() {
        return densityDpi;
    }

    public static String getDeviceId() {
        // Null becomes "" so callers can compare or concatenate without a null check.
        return deviceId == null ? "" : deviceId;
    }

    public static String getAndroidId() {
        return androidId == null ? "" : androidId;
    }

    public static String getSerialNumber() {
        return serialNumber == null ? "" : serialNumber;
    }

    public static int getSdkVersion() {
        int sdkVersion = 0;
        try {
            // Build.VERSION.SDK holds the API level as a string. A non-numeric value leaves the
            // result at 0.
            sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK).intValue();
        } catch (NumberFormatException e) {
        }
        return sdkVersion;
    }

    /**
     * 获取屏幕高度，但如果分辨率过高，取一个适当的值
     */
    public static int getLimitedHeight() {
        // For example, a height of 7000 returns 6400, a height of exactly 6400 returns 6400, and
        // 1280 is returned unchanged.
        if (OSUtils.screenHeight >= OSUtils.maxHeightLimit) {
            return OSUtils.maxHeightLimit;
        } else {
            return OSUtils.screenHeight;
        }
    }

    /**
     * 获取屏幕宽度，但如果分辨率过高，取一个适当的值
     */
    public static int getLimitedWidth() {
        if (OSUtils.screenWidth >= OSUtils.maxWidthLimit) {
            return OSUtils.maxWidthLimit;
        } else {
            return OSUtils.screenWidth;
        }
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /**
     * 获取屏幕尺寸
     */
    public static double getScreenDiagonalInches(Activity act) {
        double diagonalInches = 0;

        try {
            final Display display =
                    act.getWindowManager().getDefaultDisplay();
            final DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            // These locals shadow the static screen fields, so this method never updates the
            // cached sizes.
            final int screenWidth;
            final int screenHeight;
            // API 17 and above read the real display size directly, API 14 to 16 reach getRawWidth
            // and getRawHeight through reflection, and older versions fall back to the
            // DisplayMetrics pixel sizes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point point = new Point();
                display.getRealSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // 只有在API不低于14时能用这个方法来取得大小
                Method mGetRawH =
                        Display.class.getMethod("getRawHeight");
                Method mGetRawW =
                        Display.class.getMethod("getRawWidth");
                screenWidth = (Integer) mGetRawW.invoke(display);
                screenHeight = (Integer) mGetRawH.invoke(display);
            } else {
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
            }
            // Pixels divided by dots per inch give the side length in inches. For example,
            // 1080x1920 at 480 dpi gives 2.25 and 4.0, so the diagonal is √21.0625 ≈ 4.589, which
            // rounds to 4.6.
            double a = screenWidth / dm.xdpi;
            double b = screenHeight / dm.ydpi;
            diagonalInches = roundTo(Math.sqrt(a * a + b * b), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns 0 when any step throws, such as a reflection failure. isTablet then reports
        // false.
        return diagonalInches;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static StatFs getExternalStatFs() {
        StatFs fs =
                new StatFs(Environment.getExternalStorageDirectory().getPath());
        return fs;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    /**
     * 初始化屏幕信息
     */
    public static void initDeviceInfo(Context context) {
        if (!TextUtils.isEmpty(deviceId)) {
            return;
        }
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            // These values replace the defaults used by getScreenScale, getDensityDpi, the
            // limited-size getters and getScreenWidth and getScreenHeight. getWidth and getHeight
            // report the default display in its current orientation.
            densityDpi = dm.densityDpi;
            screenWidth = wm.getDefaultDisplay().getWidth();
            screenHeight = wm.getDefaultDisplay().getHeight();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            tm.getNetworkType();
            tm.getPhoneType();
            tm.getSimOperator();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取是否是平板，优先根据SmallestWidth进行判断
     */
    public static boolean isSmallestWidthTablet(Context context) {
        //优先根据分辨率判断
        int densityDpi = context.getResources().getConfiguration().smallestScreenWidthDp;
        // Despite the local name, the value is smallestScreenWidthDp, not a density. A narrower
        // side of 600 dp or more counts as a tablet, so 600 gives true and 599 gives false.
        return densityDpi >= 600;
    }

    /**
     * 是否通过明确的方式标识为平板
     */
    public static boolean isTabletFlagSet() {
        // True only after setTabletFlag(true) or a cached check that found a tablet. The
        // uninitialized value -1 gives false.
        return tabletState == 1;
    }

    public static boolean isXfModel() {
        // Exact, case-sensitive match against the device model string.
        return "XF-SR-016".equals(Build.MODEL);
    }

    public static boolean isXfDisplayBuild() {
        if (!TextUtils.isEmpty(Build.DISPLAY)) {
            // This is a substring match, so any display build id that contains the string counts.
            // A null or empty DISPLAY gives false.
            return Build.DISPLAY.contains("XF-SR-016");
        } else {
            return false;
        }
    }

    public static boolean isProxyEnabled() {
        String proxyHost = System.getProperty("http.proxyHost");
        String portString = System.getProperty("http.proxyPort");
        // A missing port maps to -1, so a proxy counts only when both host and port are set. A
        // non-numeric port string makes parseInt throw NumberFormatException to the caller.
        int port = Integer.parseInt(portString != null ? portString : "-1");
        return !TextUtils.isEmpty(proxyHost) && (port != -1);
    }

    public static boolean isTablet(Activity act) {
        // Uses the physical diagonal rather than smallest width. 6.0 inches after rounding counts,
        // and a failed measurement of 0 never does.
        return (getScreenDiagonalInches(act) >= 6);
    }

    /**
     * 当前app版本是否低于指定版本
     */
    public static boolean isAppVersionBelow(String version) {
        String curVersion = RequestHeadInfo.APP_VERSION_NAME;
        // An empty required version or an unknown current version counts as not below.
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(curVersion)) {
            return false;
        }

        String[] curVersions = curVersion.split("\\.");
        String[] versions = version.split("\\.");
        int min = Math.min(curVersions.length, versions.length);
        int compare = 0;
        for (int i = 0; i < min; i++) {
            // Segments are compared by length first, so "10" ranks above "9" because it is longer.
            // Segments of equal length fall back to string order, which matches numeric order for
            // plain digits.
            if ((compare = curVersions[i].length() - versions[i].length()) != 0) {
                break;
            } else if ((compare = curVersions[i].compareTo(versions[i])) != 0) {
                break;
            }
        }
        // When all shared segments match, the version with more segments is higher. Current 1.2
        // against 1.2.1 gives -1, so it is below, while 1.2.0 against 1.2 gives 1.
        if (compare == 0) {
            compare = curVersions.length - versions.length;
        }
        // For example, current "1.10.0" against "1.9" differs in segment lengths 2 and 1 at the
        // second segment. compare becomes 1, so it is not below.
        return compare < 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        // True only when an active network exists and reports isAvailable. This says nothing about
        // actual internet reachability.
        return netinfo != null && netinfo.isAvailable();
    }
}
