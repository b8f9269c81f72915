/*
 * Singleton that keeps at most one toast of its own at a time. Every show method first calls
 * cancel() to drop the previous toast and returns without showing anything when the message is
 * empty. Otherwise it builds a new toast and passes it to ToastUtils.showToast. The resource-id
 * overloads resolve the string and delegate. The custom variant inflates a layout, puts the text
 * into the given TextView and places the toast by gravity.
 */
package com.iflytek.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.utils.DensityUtils;

/**
 * 吐司工具类
 */
public class CustomToast {
    /**
     * Created on the first Instance() call and reused after that.
     */
    private static CustomToast _instance;
    /**
     * The toast currently shown; cancel() sets it back to null.
     */
    private Toast toast = null;
    /**
     * MARGIN_DP converted to pixels; 0 means not yet computed, so the conversion happens at most
     * once.
     */
    private int marginVertical = 0;
    private final int MARGIN_DP = 50;

    public static CustomToast Instance() {
        if (_instance == null) {
            _instance = new CustomToast();
        }
        return _instance;
    }

    private CustomToast() {
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public void showToastBottom(final Context context, final int messageResId) {
        showToastBottom(context, context.getString(messageResId));
    }

    public void showToastCenter(final Context context, final int messageResId) {
        showToastCenter(context, context.getString(messageResId));
    }

    public void showToastCustom(final Context context, final String message, int resLayout, int idTextView) {
        // Passing -1 for both colors keeps the layout's own backgrounds, and CENTER gives a zero
        // offset.
        showToastCustom(context, message, resLayout, idTextView, Gravity.CENTER, -1, -1);
    }

    public void showToastLong(final Context context, final int messageResId) {
        // Cancels first, so a long toast replaces any short one still visible.
        cancel();
        String message = context.getString(messageResId);

        if (TextUtils.isEmpty(message)) {
            return;
        }
        toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.showToast(toast);
    }

    public void showToastCustom(final Context context, final String message, int resLayout, int idTextView, int gravity, int layoutBackgroundColor, int TextViewBackgroundColor) {
        cancel();
        // Any exception from inflating, the cast to TextView or a missing view id is caught below,
        // and then no toast is shown.
        try {
            if (TextUtils.isEmpty(message)) {
                return;
            }
            View toastView = View.inflate(context, resLayout, null);
            // Only values above -1 are applied, so any negative int leaves the background
            // unchanged. That includes every ARGB color with an alpha of 0x80 or more.
            if (layoutBackgroundColor > -1) {
                toastView.setBackgroundColor(layoutBackgroundColor);
            }
            TextView textView = (TextView) toastView.findViewById(idTextView);
            if (TextViewBackgroundColor > -1) {
                textView.setBackgroundColor(TextViewBackgroundColor);
            }
            textView.setText(message);
            toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_SHORT);
            // TOP uses the cached 50dp margin as the y offset from the top edge.
            if (gravity == Gravity.TOP) {// 上面某点，紧贴标题栏
                if (marginVertical == 0) {// 第一次显示，需要进行计算
                    marginVertical = DensityUtils.dip2px(context, MARGIN_DP);
                }
                toast.setGravity(gravity, 0, marginVertical);
            } else if (gravity == Gravity.BOTTOM) {// 下面某点，紧贴底部按钮
                if (marginVertical == 0) {// 第一次显示，需要进行计算
                    marginVertical = DensityUtils.dip2px(context, MARGIN_DP);
                }
                // BOTTOM still computes and caches marginVertical, but the y offset it applies is
                // a fixed 200 pixels.
                toast.setGravity(gravity, 0, 200);
            } else {// 其他位置，居中显示
                toast.setGravity(gravity, 0, 0);
            }
            toast.setView(toastView);
            ToastUtils.showToast(toast);
        } catch (Exception e) {

        }
    }

    /**
     * No setGravity call here, so the platform's default toast position is used.
     */
    public void showToastBottom(final Context context, final String message) {
        cancel();

        if (TextUtils.isEmpty(message)) {
            return;
        }
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        ToastUtils.showToast(toast);
    }

    public void showToastCenter(final Context context, final String message) {
        cancel();

        if (TextUtils.isEmpty(message)) {
            return;
        }
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.showToast(toast);
    }

}
