package com.iflytek.app.zxuilib.ui;

import android.app.Activity;
import android.view.View;

/**
 * Page layout helpers.
 */
public class UiHelper {

    /**
     * Lays the activity out under a transparent status bar and pads the container's top by the
     * status bar's height, so its content starts below the bar.
     */
    public static void setupContainer(Activity activity, View container) {
        if (activity == null || container == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        activity.getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        int statusBarHeight = 0;
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(id);
        }
        container.setPadding(container.getPaddingLeft(), container.getPaddingTop() + statusBarHeight,
                container.getPaddingRight(), container.getPaddingBottom());
    }
}
