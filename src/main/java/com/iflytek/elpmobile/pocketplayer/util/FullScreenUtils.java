/*
 * Puts an activity, window or popup into sticky immersive mode and keeps the display-cutout inset
 * in a static field for later padding. showFullScreen(Window) sets the fullscreen flag and, on
 * Android P and later, lets layout extend into short-edge cutouts. It then applies the system UI
 * flags to the decor view and reads the cutout, and applyNotchPadding and getSafeMargin later use
 * the stored margin.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.ScreenUtils;

/**
 * 全屏（沉浸式）显示与刘海屏安全边距
 */
public final class FullScreenUtils {

    /**
     * The LAYOUT_ flags let content draw under the status and navigation bars, the other flags
     * hide both bars, and IMMERSIVE_STICKY lets a swipe show the bars briefly without leaving the
     * mode.
     */
    private static final int FULL_SCREEN_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /** 刘海（挖孔）一侧的安全边距，showFullScreen 时从窗口的 DisplayCutout 取得 */
    private static int sSafeMargin;

    private FullScreenUtils() {
    }

    public static void showFullScreen(Activity activity) {
        if (activity != null) {
            showFullScreen(activity.getWindow());
        }
    }

    public static void showFullScreen(Window window) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(FULL_SCREEN_FLAGS);
        readSafeMargin(decorView);
    }

    public static void showFullScreen(PopupWindow popupWindow) {
        if (popupWindow == null) {
            return;
        }
        // A popup has no window of its own until shown: it is made focus-less so it keeps the
        // host's immersive mode, and its content asks for the same full-screen flags.
        popupWindow.setFocusable(false);
        // With clipping off, the popup can extend past the screen bounds into the area the hidden
        // bars leave.
        popupWindow.setClippingEnabled(false);
        View content = popupWindow.getContentView();
        if (content != null) {
            content.setSystemUiVisibility(FULL_SCREEN_FLAGS);
        }
    }

    private static void readSafeMargin(View decorView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        // getRootWindowInsets is null until the decor view is attached, so a call made before then
        // keeps the previous margin. With no cutout the margin is also left as it was, which is 0
        // until a cutout has been found.
        WindowInsets insets = decorView.getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout != null) {
            sSafeMargin = Math.max(Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()),
                    Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()));
        }
    }

    public static int getSafeMargin() {
        return sSafeMargin;
    }

    /**
     * 左右留出刘海安全边距
     */
    public static void applyNotchPadding(View view) {
        if (view == null) {
            return;
        }
        int margin = getSafeMargin();
        view.setPadding(margin, view.getPaddingTop(), margin, view.getPaddingBottom());
    }

    /**
     * 全面屏：长边与短边之比大于 16:9
     */
    public static boolean isFullScreen() {
        int w = ScreenUtils.getScreenWidth();
        int h = ScreenUtils.getScreenHeight();
        int longSide = Math.max(w, h);
        int shortSide = Math.min(w, h);
        // Compares by cross-multiplying integers: 2340x1080 gives 21060 > 17280 and counts as full
        // screen, while 1920x1080 gives 17280, which is not greater, so exactly 16:9 does not.
        return shortSide > 0 && longSide * 9 > shortSide * 16;
    }
}
