/*
 * Converts between dp, px and sp using the display metrics of the given context. The int cast
 * rounds each result.
 */
package com.iflytek.app.zxcorelib.utils;

import android.content.Context;

/**
 * dp / px / sp 换算（四舍五入）
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive results to the nearest integer. For example,
        // 9 dp at density 1.5 gives 13.5 + 0.5 = 14 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2sp(Context context, float px) {
        // Uses scaledDensity, which includes the user's font scale, instead of density.
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
