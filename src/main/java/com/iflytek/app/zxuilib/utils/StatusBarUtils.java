/*
 * Lets an activity draw its content under the status bar. setStatusBar makes the bar transparent,
 * lays content out full screen and can push a given view down by the bar height. setStatusBarColor
 * instead paints the bar a solid colour, darkened by mixAlpha. Every other public method forwards
 * to one of these two.
 */
package com.iflytek.app.zxuilib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：内容延伸到状态栏下，状态栏透明；传入的 View 顶部加上状态栏高度的内边距。
 */
public class StatusBarUtils {

    /**
     * Protected so that the same-named subclasses in other packages can extend it.
     */
    protected StatusBarUtils() {
    }

    /**
     * 状态栏高度（px），取不到时为 0
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own status_bar_height dimension by name; the result is 0 when
        // the resource is not found.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 透明状态栏，内容延伸到状态栏下
     */
    public static void setStatusBar(Activity activity, View fitView) {
        Window window = activity.getWindow();
        // Window.setStatusBarColor takes effect only when the translucent-status flag is off and
        // the window draws system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Replaces the decor view's earlier system UI flags rather than adding to them.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        if (fitView != null) {
            // Adds to the existing top padding, so a second call on the same view pushes it down
            // twice.
            fitView.setPadding(fitView.getPaddingLeft(), fitView.getPaddingTop() + getStatusBarHeight(activity),
                    fitView.getPaddingRight(), fitView.getPaddingBottom());
        }
    }

    /**
     * 状态栏颜色；alpha 为 0~255 的遮罩透明度，0 表示原色
     */
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(mixAlpha(color, alpha));
    }

    static int mixAlpha(int color, int alpha) {
        // Alpha 0 returns the colour untouched, including its own alpha.
        if (alpha == 0) {
            return color;
        }
        // Scales the colour toward black and makes it opaque. Colour (200, 100, 50) with alpha 51
        // gives a factor of 0.8 and (160, 80, 40); alpha 255 gives black. The input's alpha is
        // dropped.
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        return Color.argb(255, red, green, blue);
    }

    /**
     * Same as setStatusBarColor.
     */
    public static void setColor(Activity activity, int color, int alpha) {
        setStatusBarColor(activity, color, alpha);
    }

    /**
     * This method and the next five call setStatusBar without a view, so no padding is added.
     */
    public static void init(Activity activity) {
        setStatusBar(activity, null);
    }

    public static void initStatusBar(Activity activity) {
        setStatusBar(activity, null);
    }

    public static void apply(Activity activity) {
        setStatusBar(activity, null);
    }

    public static void applyStatusBar(Activity activity) {
        setStatusBar(activity, null);
    }

    public static void setupStatusBar(Activity activity) {
        setStatusBar(activity, null);
    }

    public static void setStatusBarStyle(Activity activity) {
        setStatusBar(activity, null);
    }

    /**
     * This method and the next five pass fitView through to setStatusBar.
     */
    public static void applyStatusBar(Activity activity, View fitView) {
        setStatusBar(activity, fitView);
    }

    public static void adaptStatusBar(Activity activity, View fitView) {
        setStatusBar(activity, fitView);
    }

    public static void fitStatusBar(Activity activity, View fitView) {
        setStatusBar(activity, fitView);
    }

    public static void fitStatusBarView(Activity activity, View fitView) {
        setStatusBar(activity, fitView);
    }

    public static void setupStatusBar(Activity activity, View fitView) {
        setStatusBar(activity, fitView);
    }

    public static void setStatusBarTint(Activity activity, View fitView) {
        setStatusBar(activity, fitView);
    }
}
