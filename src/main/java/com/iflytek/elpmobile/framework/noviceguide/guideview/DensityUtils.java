package com.iflytek.elpmobile.framework.noviceguide.guideview;

import android.content.Context;

final class DensityUtils {

    private DensityUtils() {
    }

    static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
