package com.iflytek.app.zxuilib.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具：文字或资源 id，duration 为 Toast 常量或毫秒数。
 */
public class ToastUtils {

    public static void show(Context context, CharSequence message, int duration) {
        CustomToast.showToast(context, message, duration);
    }

    public static void showToast(Context context, CharSequence message, int duration) {
        CustomToast.showToast(context, message, duration);
    }

    public static void show(Context context, int resId, int duration) {
        CustomToast.showToastRes(context, resId, duration);
    }

    public static void showText(Context context, CharSequence message, int duration) {
        CustomToast.showToast(context, message, duration);
    }

    public static void e(Context context, CharSequence message, int duration) {
        CustomToast.showToast(context, message, duration);
    }

    public static void showErrorToast(Context context, CharSequence message, int duration) {
        CustomToast.showToast(context, message, duration);
    }

    public static void showSuccess(Context context, CharSequence message, int duration) {
        CustomToast.showToast(context, message, duration);
    }

    public static void showSuccessToast(Context context, CharSequence message, int duration) {
        CustomToast.showToast(context, message, duration);
    }

    public static void showWarning(Context context, CharSequence message, int duration) {
        CustomToast.showToast(context, message, duration);
    }

    public static void showRes(Context context, int resId, int duration) {
        CustomToast.showToastRes(context, resId, duration);
    }

    public static void showTextRes(Context context, int resId, int duration) {
        CustomToast.showToastRes(context, resId, duration);
    }

    public static void showToastRes(Context context, int resId, int duration) {
        CustomToast.showToastRes(context, resId, duration);
    }

    public static void showToastById(Context context, int resId, int duration) {
        CustomToast.showToastRes(context, resId, duration);
    }

    /**
     * 系统 Toast，不替换 CustomToast 正在显示的消息
     */
    public static void showSystemToast(Context context, CharSequence message, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, CustomToast.toToastLength(duration)).show();
    }
}
