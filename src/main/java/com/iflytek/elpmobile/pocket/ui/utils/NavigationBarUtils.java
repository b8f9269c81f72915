package com.iflytek.elpmobile.pocket.ui.utils;

import android.content.Context;

/**
 * The height of the system navigation bar.
 */
public class NavigationBarUtils {

    /**
     * The platform's navigation_bar_height dimension in pixels, or 0 where the platform has none.
     */
    public static int getNavigationBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
