package com.iflytek.app.zxuilib.widget;

import android.content.Context;

/**
 * 同 ToastUtils：duration 为 Toast 常量或毫秒数
 */
public class ToastUtil {

    public static void show(Context context, CharSequence message, int duration) {
        CustomToast.showToast(context, message, duration);
    }

    public static void showToast(Context context, CharSequence message, int duration) {
        CustomToast.showToast(context, message, duration);
    }
}
