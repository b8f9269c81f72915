/*
 * Holds static screen metrics and small device helpers. initOs fills the screen size and density
 * once from the default display; until it runs, or if it fails, the fields keep their 720x1280 and
 * 240 defaults. displayScale and pixelAdaptive scale design values from the base size, changeable
 * through setBaseScreenSize, to the stored screen size, and the Scence getters cap that size at
 * fixed maxima.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

public class OSUtils {
    /**
     * Reference size that displayScale divides by; width pairs with the shorter screen side and
     * height with the longer.
     */
    private static int sBaseWidth = 720;
    private static int sBaseHeight = 1280;

    private static int sScreenWidth = 720;
    private static int sScreenHeight = 1280;

    private static int sMaxWidth = 3600;
    private static int sMaxHeight = 6400;

    private static float sDeviceDensity = 240;

    private static boolean sInit = false;

    /**
     * 初始化手机屏幕信息
     */
    public static void initOs(Context context) {
        if (sInit) {
            return;
        }
        // Set before the lookup, so a failed lookup is not retried and the defaults stay in place.
        sInit = true;
        try {
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metric = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metric);
            sDeviceDensity = metric.densityDpi;
            // Uses the current display size, so the stored width and height follow the orientation
            // at the moment of the call.
            sScreenWidth = windowManager.getDefaultDisplay().getWidth();
            sScreenHeight = windowManager.getDefaultDisplay().getHeight();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 设置默认(最小)分辨率
     */
    public static void setBaseScreenSize(int w, int h) {
        sBaseWidth = w;
        sBaseHeight = h;
    }

    /**
     * 获取像素适应因子
     */
    public static float displayScale() {
        // Shorter and longer sides are used so the factor is the same in portrait and landscape.
        // Example with base 720x1280 and screen 1200x1920: 1200/720 = 1.667, 1920/1280 = 1.5,
        // average 1.583.
        float scaleMin = Math.min(sScreenWidth, sScreenHeight);
        float scaleMax = Math.max(sScreenWidth, sScreenHeight);
        float scaleWidth = scaleMin / sBaseWidth;
        float scaleHeight = scaleMax / sBaseHeight;
        float scale = (scaleWidth + scaleHeight) / 2.0f;
        return scale;
    }

    /**
     * 获取像素适应
     */
    public static int pixelAdaptive(float ori) {
        float scale = displayScale();
        // The cast truncates: with scale 1.583, 100 becomes 158.
        int realVal = (int) (ori * scale);
        return realVal;
    }

    /**
     * 计算SD卡文件系统信息类
     */
    public static StatFs getSdCardStatFs() {
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return sf;
    }

    /**
     * 判断SD卡是否Mounted
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 获得SD卡根目录
     */
    public static String getSdCardDirectory() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * 获取系统SDK版本号
     */
    public static int getSDKVersionNumber() {
        int sdkVersion;
        try {
            // Parses the string form of the API level; an unparseable value gives 0.
            sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }

    /**
     * dp to pixel
     */
    public static int dp2px(Context context, float dpValue) {
        // DIP conversion multiplies by the display density and the cast truncates, so 10dp at
        // density 2.75 gives 27.5 and then 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    public static float dp2pxF(Context context, float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    public static float getDeviceDensity() {
        return sDeviceDensity;
    }

    /**
     * 获取可用场景化高度
     */
    public static int getScenceHeight() {
        int height = sScreenHeight;
        // Values at or above the cap return the cap, so the result never exceeds 6400.
        if (height >= sMaxHeight) {
            height = sMaxHeight;
        }
        return height;
    }

    /**
     * 获取可用场景化宽度
     */
    public static int getScenceWidth() {
        int width = sScreenWidth;
        if (width >= sMaxWidth) {
            width = sMaxWidth;
        }
        return width;
    }

    public static int getScreenWidth() {
        return sScreenWidth;
    }

    public static int getScreenHeight() {
        return sScreenHeight;
    }


    /**
     * 检测网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        if (null == connectivity) {
            return false;

        } else {
            // True only when a manager exists and its active network reports available; no active
            // network gives false.
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (null != info && info.isAvailable()) {
                return true;

            }
        }
        return false;
    }

    /**
     * 判断当前是否为平板
     */
    public static boolean isTablet(Activity activity) {
        return isScreenSizeLarge(activity);
    }


    /**
     * 判断设备是否为平板
     *
     * @return 是否是平板
     */
    public static boolean isHuangGuangPad() {
        // Matches the model string exactly, while isHuangGuangRom only needs it somewhere inside
        // Build.DISPLAY.
        return "XF-SR-016".equals(Build.MODEL);
    }

    /**
     * 判断设备是否为平板
     *
     * @return 是否是平板
     */
    public static boolean isHuangGuangRom() {
        // A null or empty display string gives false instead of calling contains.
        if (!TextUtils.isEmpty(Build.DISPLAY))
            return Build.DISPLAY.contains("XF-SR-016");

        return false;
    }

    /**
     * 震动手机
     */
    public static void mobileShake(Context context, int millis) {
        Object service = context.getSystemService(Context.VIBRATOR_SERVICE);
        // Does nothing when the service is missing or of another type.
        if (service instanceof Vibrator) {
            Vibrator vibrator = (Vibrator) service;
            vibrator.vibrate(millis);
        }
    }

    /**
     * 判断设备是否为平板
     *
     * @return 是否是平板
     */
    public static boolean isScreenSizeLarge(Context context) {
        // Compares the current configuration's smallest width against the common 600dp tablet
        // threshold.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
