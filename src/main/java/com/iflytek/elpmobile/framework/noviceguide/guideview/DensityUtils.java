/*
 * Converts dp values to pixels for the guide views by passing them straight to
 * DensityUtils2.dip2px with the given context.
 */
package com.iflytek.elpmobile.framework.noviceguide.guideview;

import android.content.Context;

import com.iflytek.elpmobile.framework.utils.DensityUtils2;

final class DensityUtils {

    private DensityUtils() {
    }

    static int dpToPx(Context context, int dp) {
        return DensityUtils2.dip2px(context, dp);
    }
}
