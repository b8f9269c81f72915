/*
 * Caches screen metrics in static fields so the rest of the app can convert between dp and px and
 * read the screen sides, status bar height and a ROM version check without a Context. init must
 * run first: until then density, sizes and the version name keep their defaults of zero or null,
 * so getters return 0 and isV6 is false. init fills everything in one pass, reading the ROM
 * version through reflection on Build and the status bar height through BarUtils. Exceptions
 * inside init are reported to ExceptionAspectJ and LoggerAspectJ and then swallowed, leaving any
 * fields not yet set at their old values.
 */
package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import android.annotation.TargetApi;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class UIUtils {
    private static final String TAG = "UIUtils";

    private static float density;//密度
    /**
     * Full panel size from getRealSize on newer platforms, including system bars; realWidth above
     * zero also marks a completed init.
     */
    private static int realWidth;
    private static int realHeight;//宽高
    private static Context appContext;//应用上下文
    /**
     * Height from Display.getSize, which can be smaller than realHeight when system decorations
     * take space.
     */
    private static int displayHeight;
    private static int statusBarHeight;
    /**
     * Read from a system property during init; null if the lookup failed or init has not run.
     */
    private static String miuiVersionName;

    /**
     * Static descriptors for the catch clauses, each wrapped with the caught exception into a full
     * join point before it is passed to the exception and logger aspects.
     */
    private static final JoinPoint.StaticPart initJoinPoint;
    private static final JoinPoint.StaticPart initFailJoinPoint;
    private static final JoinPoint.StaticPart systemPropertyJoinPoint;

    static {
        Factory factory = new Factory("UIUtils.java", UIUtils.class);
        initJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.UIUtils", "java.lang.Exception", "e"), 86);
        initFailJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.UIUtils", "java.lang.Exception", "e"), 86);
        systemPropertyJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.UIUtils", "java.lang.Exception", "e"), 125);
    }

    public UIUtils() {
    }

    /**
     * dp转px
     */
    public static int dp2px(float dp) {
        // Adding 0.5 before truncation rounds half up for positive input, e.g. 10 dp at density
        // 2.75 is 27.5 + 0.5, giving 28 px; before init density is 0, so every result is 0.
        return (int) (dp * density + 0.5f);
    }

    private static Display getDefaultDisplay2(Context context) {
        Display defaultDisplay = null;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        defaultDisplay = wm.getDefaultDisplay();
        return defaultDisplay;
    }

    /**
     * 获取屏幕长宽中大的值
     */
    public static int getMaxScreenSide() {
        // Independent of orientation, e.g. 2340 for a 1080 x 2340 screen held either way.
        return Math.max(realWidth, realHeight);
    }

    public static int getDisplayHeight() {
        return displayHeight;
    }

    public static int getMinScreenSide() {
        return Math.min(realWidth, realHeight);
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        return statusBarHeight;
    }

    /**
     * 通过反射调用Build的getString读取系统属性
     */
    private static String getSystemProperty(String key) {
        // Tries every declared method named getString on a fresh Build instance with the key as
        // the single argument; the first call that succeeds returns, a failing one is reported and
        // the loop moves on, and null comes back when none works.
        Class<? extends Object> buildClass = Build.class;
        for (Method method : buildClass.getDeclaredMethods()) {
            if ("getString".equals(method.getName())) {
                method.setAccessible(true);
                try {
                    String result = (String) method.invoke(buildClass.newInstance(), new Object[]{key});
                    String message = "result is " + result;
                    return result;
                } catch (Exception e) {
                    JoinPoint joinPoint = Factory.makeJP(systemPropertyJoinPoint, null, null, e);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    LoggerAspectJ.getInstance().logException(joinPoint);
                }
            }
        }
        return null;
    }

    /**
     * 初始化，传入activity.getApplication()
     *
     * @param context 任意上下文
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void init(Context context) {
        try {

            // Repeat calls are no-ops once a context is kept and a positive width was read; if an
            // earlier call failed before the width was set, the next call tries again.
            if (appContext != null && realWidth > 0) {
                return;
            }
            // Only the application context is kept, so an activity passed in is not held by this
            // static field.
            appContext = context.getApplicationContext();
            density = context.getResources().getDisplayMetrics().density;
            Display display = getDefaultDisplay2(context);
            Point point = new Point();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(point);
                realWidth = point.x;
                realHeight = point.y;
            } else {
                realWidth = display.getWidth();
                realHeight = display.getHeight();
            }
            point = new Point();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                display.getSize(point);
                displayHeight = point.y;
            } else {
                displayHeight = display.getHeight();
            }
            miuiVersionName = getSystemProperty("ro.miui.ui.version.name");

            initStatusBarHeight(context);

        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(initJoinPoint, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            JoinPoint failJoinPoint = Factory.makeJP(initFailJoinPoint, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(failJoinPoint);
            LoggerAspectJ.getInstance().logException(failJoinPoint);
            e.printStackTrace();
        }
    }

    /** 初始化状态栏高度 */
    private static void initStatusBarHeight(Context context) {
        statusBarHeight = BarUtils.getStatusBarHeight();
    }

    /**
     * 是否非v6Rom（可能有误判）
     */
    public static boolean isNotV6Rom() {
        return !isV6();
    }

    /**
     * 判断Touch点击在某个View内
     *
     * @param event     点击事件
     * @param view      判断的view
     * @param location  viewLocation
     * @return true点击中，false没点击中
     */
    public static boolean isTouchInView(MotionEvent event, View view, int[] location) {
        // A GONE view never matches; INVISIBLE views are still tested.
        if (view.getVisibility() == View.GONE) {
            return false;
        }
        // location is caller-supplied storage and is overwritten with the view's screen position.
        view.getLocationOnScreen(location);
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        String message =  "isInMyView rawX = " + rawX + " rawY = " + rawY + " locx = " + location[0] + " locy = " + location[1] + " width = " + view.getWidth() + " height = " + view.getHeight();

        // All four edges count as inside, e.g. a view at x 100 with width 50 matches raw x from
        // 100 through 150.
        if (rawX >= location[0] && rawX <= location[0] + view.getWidth() &&
                rawY >= location[1] && rawY <= location[1] + view.getHeight()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否为小米设备
     *
     * @return 是否为小米设备
     */
    public static boolean isXiaomi() {
        final String model = Build.MODEL;
        final String manufacturer = Build.MANUFACTURER;
        final String brand = Build.BRAND;
        // True when any one of the manufacturer or brand (ignoring case) or the model prefix
        // (case-sensitive) matches its fixed string.
        return (!TextUtils.isEmpty(manufacturer) && manufacturer.equalsIgnoreCase("Xiaomi")) || (!TextUtils.isEmpty(model) && model.startsWith("Mi"))
                || (!TextUtils.isEmpty(brand) && brand.equalsIgnoreCase("xiaomi"));
    }

    /**
     * v6Rom（可能有误判）
     */
    public static boolean isV6() {
        boolean result = false;
        // Compares the version name cached by init ignoring case, so the result depends on init
        // having read the property.
        if (!TextUtils.isEmpty(miuiVersionName) && miuiVersionName.equalsIgnoreCase("V6")) {
            result = true;
        }
        return result;
    }

    /**
     * px转dp
     */
    public static int px2dp(float px) {
        // Rounds like dp2px, e.g. 100 px at density 3 is 33.3 + 0.5, truncated to 33.
        return (int) (px / density + 0.5f);
    }

    /**
     * 多行文字中每一行文字分开设置外观
     *
     * @param textView
     * @param textArr  每一行的文字
     * @param fontIds  每一行的文字外观
     */
    public static void setSpannedText(TextView textView, String[] textArr, int[] fontIds) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // fontIds needs at least as many entries as textArr; segments are joined with no
        // separator, so line breaks must already be in the strings.
        for (int i = 0; i < textArr.length; i++) {
            String string = textArr[i];
            SpannableString spannableString = new SpannableString(string);
            // Each span covers exactly its own segment and applies the style resource with the
            // same index.
            spannableString.setSpan(new TextAppearanceSpan(textView.getContext(),
                    fontIds[i]), 0, string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
        }
        textView.setText(builder);
    }
}
