/*
 * Keeps display and device facts in static fields so screen helpers can read them without a
 * Context. initDisplayInfo fills size, density and build strings once from WindowManager and
 * Build, setDpi and setTablet take values from callers, and the getters return those values or the
 * defaults until then. Other helpers measure on demand: physical screen size, tablet width, proxy
 * settings and external storage. setDpi must run before getScaleFactor or dpToPx, whose results
 * depend on it.
 */
package com.iflytek.elpmobile.study.room.home.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.math.BigDecimal;

public class OSUtils {
    /**
     * Both stay zero until setDpi is called, and getScaleFactor divides by them.
     */
    private static int xDpi, yDpi;
    /**
     * Defaults used until initDisplayInfo succeeds; maxWidth and maxHeight only cap the clamped
     * getters.
     */
    private static int screenWidth = 720;
    private static int screenHeight = 1280;
    private static int maxWidth = 3600;
    private static int maxHeight = 6400;
    private static String brand = "";
    private static String model = "";
    private static String buildDisplay = "";
    private static String deviceId = "";
    private static float densityDpi = 240;
    /**
     * -1 means not yet known, 0 not a tablet, 1 tablet; checkTablet resolves and caches it.
     */
    public static int tabletState = -1;

    public static void setDpi(int xDpi, int yDpi) {
        OSUtils.xDpi = xDpi;
        OSUtils.yDpi = yDpi;
    }

    public static void setTablet(boolean isTablet) {
        if(isTablet) tabletState = 1;
        else tabletState = 0;
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean isStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }
    
    /**
     * Pairs the long side with xDpi and the short side with yDpi, so the result ignores
     * orientation; 1280x720 at 320 dpi gives (4 + 2.25) / 2 = 3.125.
     */
    public static float getScaleFactor(){

    	int min = Math.min(screenWidth, screenHeight);
    	int max = Math.max(screenWidth, screenHeight);

    	return (max/(float)xDpi + min/(float)yDpi)/2f;
    }

    /**
     * BigDecimal.valueOf goes through the decimal string, so HALF_UP to one place turns 6.25 into
     * 6.3 and 6.24 into 6.2.
     */
    private static double roundTo(double value, int precision) {
        BigDecimal temp = BigDecimal.valueOf(value);
        BigDecimal temp2 = temp.setScale(precision, BigDecimal.ROUND_HALF_UP);
        return temp2.doubleValue();
    }
    
    public static float getDensityDpi() {
    	return densityDpi;
    }
    
    public static String getBrand() {
        return OSUtils.brand == null ? "" : OSUtils.brand;
    }

    public static String getModel() {
        return OSUtils.model == null ? "" : OSUtils.model;
    }

    public static String getBuildDisplay() {
        return OSUtils.buildDisplay == null ? "" : OSUtils.buildDisplay;
    }


    /**
     * Parses the string SDK field and falls back to 0 when it is not a number.
     */
    public static int getSdkVersion() {
        int sdkVersion = 0;
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
        }
        return sdkVersion;
    }

    /**
     * A height of 7000 returns 6400; anything below the cap returns as is.
     */
    public static int getClampedHeight() {
        return screenHeight >= maxHeight ? maxHeight : screenHeight;
    }

    public static int getClampedWidth() {
        return screenWidth >= maxWidth ? maxWidth : screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static StatFs getExternalStatFs() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath());
    }

    public static String getDeviceId() {
        return deviceId;
    }

    /**
     * Runs only while brand is empty, so after one successful pass later calls, even after
     * rotation, keep the first size; an exception before brand is set leaves it empty and the next
     * call retries.
     */
    public static void initDisplayInfo(Context context) {

        if (!TextUtils.isEmpty(brand))
            return;

        try {
        	WindowManager manager = (WindowManager) context.getSystemService(Activity.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(metrics);
            densityDpi = metrics.densityDpi;
            screenWidth = manager.getDefaultDisplay().getWidth();

            screenHeight = manager.getDefaultDisplay().getHeight();

            brand = Build.BRAND;
            model = Build.MODEL;
            buildDisplay = Build.DISPLAY;

            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int networkType = telManager.getNetworkType();
            int phoneType = telManager.getPhoneType();
            String simOpt = telManager.getSimOperator();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取屏幕尺寸（英寸），保留1位小数，失败时返回0
     */
    public static double getScreenSizeInches(Activity context) {
        double screenInches = 0;
        try {
            Display display = context.getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            int x = 0, y = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point realSize = new Point();
                display.getRealSize(realSize);
                x = realSize.x;
                y = realSize.y;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {// API 14~16 通过反射获取原始分辨率
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                x = (Integer) mGetRawW.invoke(display);
                y = (Integer) mGetRawH.invoke(display);
            } else {// 使用 DisplayMetrics 中的分辨率
                x = dm.widthPixels;
                y = dm.heightPixels;
            }
            /** dm.xdpi 为宽度方向每英寸的像素数，用像素数除以它得到宽度方向的物理尺寸（英寸） */
            double screenWidth = x / dm.xdpi;
            double screenHeight = y / dm.ydpi;

            screenInches = Math.sqrt(screenWidth * screenWidth + screenHeight * screenHeight);//勾股定理  返回对角线的值
            //  保留1位小数
            screenInches = roundTo(screenInches, 1);
        } catch (Exception e) {
            e.printStackTrace();
            screenInches = 0;
        }
        return screenInches;
    }
    
    public static enum NetWorkState {
        /** 无网络 */
        NoState,
        /** 移动网络连接*/
        MobileState,
        /** 无线连接*/
        WifiState
    }

    /**
     * Exact match on the model string, while isXfSr016Display only needs the display string to
     * contain it.
     */
    public static boolean isXfSr016Model() {
        if ("XF-SR-016".equals(android.os.Build.MODEL)) {
            return true;
        }
        return false;
    }

    public static boolean isXfSr016Display() {
        if (!TextUtils.isEmpty(Build.DISPLAY)) {
            if (Build.DISPLAY.contains("XF-SR-016")) {
                return true;
            }
        }
        return false;
    }

    /**
     * A missing port becomes -1, so both a non-empty host and a set port are needed; a non-numeric
     * port makes parseInt throw to the caller.
     */
    public static boolean isProxyEnabled() {
        String proxyHost = System.getProperty("http.proxyHost");

        String port = System.getProperty("http.proxyPort");
        port = port == null ? "-1" : port;
        int proxyPort = Integer.parseInt(port);

        return !TextUtils.isEmpty(proxyHost) && proxyPort != -1;
    }

    public static boolean isLargeScreen(Activity context) {
        // A failed measurement returns 0, so it reports false.
        return getScreenSizeInches(context) >= 6;
    }

    public static boolean isTabletWidth(Context context) {
        // smallestScreenWidthDp is the shorter side in dp, so the answer does not change with
        // rotation.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isTablet() {
        // Returns false while the state is still -1.
        return tabletState == 1;
    }

    /**
     * 检测当前设备是否为平板，
     */
    public static boolean checkTablet(Activity context) {
        // A value from setTablet or an earlier call wins; only the unknown state measures the
        // screen.
        switch (tabletState) {
            case 0:
                return false;
            case 1:
                return true;
            default:
                tabletState = isTabletWidth(context) ? 1 : 0;
                return isTablet();
        }
    }

    /**
     * DP转换为像素
     */
    public static int dpToPx(float dpVal) {
        // Truncates toward zero: 16 dp at a scale of 3.125 gives 50 px.
        return (int) (dpVal * getScaleFactor());
    }
}
