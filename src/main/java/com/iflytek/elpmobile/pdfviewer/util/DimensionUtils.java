package com.iflytek.elpmobile.pdfviewer.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp to pixels for the PDF viewer's scroll handle.
 */
public final class DimensionUtils {

    private DimensionUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
