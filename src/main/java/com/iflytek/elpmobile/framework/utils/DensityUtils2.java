package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp to px conversion and the screen size in px, from the context's display metrics.
 */
public final class DensityUtils2 {

    private DensityUtils2() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
