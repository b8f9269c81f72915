package com.iflytek.app.zxuilib.ui;

import android.app.Activity;
import android.view.View;

import com.iflytek.app.zxuilib.utils.StatusBarUtils;

/**
 * Page container: transparent status bar, the container's top padded by the bar's height.
 */
public class UiHelper {

    private UiHelper() {
    }

    public static void setupContainer(Activity activity, View container) {
        StatusBarUtils.setStatusBar(activity, container);
    }
}
