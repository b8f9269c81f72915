/*
 * Converts dp to pixels, rounded to nearest: 10 dp at density 1.5 gives (int) 15.5 = 15.
 */
package com.iflytek.utils;

import android.content.Context;

/**
 * dp to px conversion.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
