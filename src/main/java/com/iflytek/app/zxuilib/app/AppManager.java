/*
 * Eager singleton that reports the package name of the Application held by utilcode's Utils.
 */
package com.iflytek.app.zxuilib.app;

import com.blankj.utilcode.util.Utils;

/**
 * 当前应用的信息
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public String getPackageName() {
        return Utils.getApp().getPackageName();
    }
}
