package com.iflytek.app.zxuilib.ui;

import android.app.Activity;
import android.view.View;

import com.iflytek.app.zxuilib.utils.StatusBarUtils;

/**
 * 页面容器：沉浸式状态栏，容器顶部让出状态栏高度
 */
public class UiHelper {

    private UiHelper() {
    }

    public static void setupContainer(Activity activity, View container) {
        StatusBarUtils.setStatusBar(activity, container);
    }
}
