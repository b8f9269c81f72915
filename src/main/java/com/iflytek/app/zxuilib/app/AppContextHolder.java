/*
 * Returns the Application held by utilcode's Utils class, as a Context.
 */
package com.iflytek.app.zxuilib.app;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * 应用的 Context
 */
public class AppContextHolder {

    public static Context getContext() {
        return Utils.getApp();
    }
}
