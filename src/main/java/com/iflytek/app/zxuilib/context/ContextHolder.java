/*
 * Returns the Application held by utilcode's Utils class, as a Context.
 */
package com.iflytek.app.zxuilib.context;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * 应用的 Context
 */
public class ContextHolder {

    public static Context getContext() {
        return Utils.getApp();
    }
}
