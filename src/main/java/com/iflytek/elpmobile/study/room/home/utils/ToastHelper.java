/*
 * Shows toasts in two styles: text toasts through Toaster with a custom layout, and icon-plus-text
 * toasts through ToastUtils built from an inflated view. The public methods only choose the text
 * or icon and forward to showToastInternal or showImageToast. A duration value is only compared to
 * choose short or long display: LONG_DURATION or 1 means long, anything else short.
 */
package com.iflytek.elpmobile.study.room.home.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.hjq.toast.Toaster;
import com.iflytek.elpmobile.study.room.home.R;

public class ToastHelper {

    /**
     * Neither constant is passed on as a time; only LONG_DURATION or 1 select the long display.
     */
    public static final int SHORT_DURATION = 2000;
    public static final int LONG_DURATION = 3000;

    public static void showFailToast(Context context, String text, int duration) {
        showImageToast(context, R.drawable.zxs_home_ui_icon_toast_fail, text, duration);
    }

    public static void showToast(Context context, String text, int duration) {
        showToastWithDuration(context, text, duration);
    }

    /**
     * Uses the application context from Utils; a failed string lookup or display is silently
     * ignored.
     */
    public static void showResToast(@StringRes int resId) {
        try {
            String text = Utils.getApp().getResources().getString(resId);
            showToastInternal(Utils.getApp(), text, SHORT_DURATION, Gravity.CENTER);
        } catch (Exception e) {
            /*空实现*/
        }
    }

    public static void showShortToast(String text) {
        showToastInternal(Utils.getApp(), text, SHORT_DURATION, Gravity.CENTER);
    }

    public static void showSuccessToast(Context context, String text, int duration) {
        showImageToast(context, R.drawable.zxs_home_ui_icon_toast_success, text, duration);
    }

    public static void showResToastWithDuration(Context context, int resId, int duration) {
        showToastWithDuration(context, context.getResources().getString(resId), duration);
    }

    public static void showToastWithDuration(Context context, String text, int duration) {
        showToastInternal(context, text, duration, Gravity.CENTER);

    }

    private static void showToastInternal(Context context, String text, int duration, int gravity) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // break the text every 14 characters; drop the trailing break when the last line has 14
        String wrapped = text.replaceAll("(.{14})", "$1\n");
        // The second check keeps a line break that the caller's own text ended with.
        if (wrapped.endsWith("\n") && !text.endsWith("\n")) {
            wrapped = wrapped.substring(0, wrapped.length() - 1);
        }

        // Gravity and view are set on the static Toaster before every show, so each toast uses
        // this call's settings.
        if (gravity == Gravity.CENTER) {
            Toaster.setGravity(Gravity.CENTER);
        } else {
            // Any gravity other than center puts the toast at the bottom, raised by the px210
            // dimension.
            Toaster.setGravity(
                Gravity.BOTTOM, 0, context.getResources().getDimensionPixelOffset(R.dimen.px210));
        }
        Toaster.setView(R.layout.zxs_home_ui_common_toast);
        if (duration == LONG_DURATION || duration == 1) {
            Toaster.showLong(wrapped);
        } else {
            Toaster.showShort(wrapped);
        }
    }

    private static void showImageToast(Context context, int resId, String text, int duration) {
        // A fresh view is inflated on each call; empty text hides the label so only the icon
        // shows.
        View view = View.inflate(context, R.layout.zxs_home_ui_common_img_toast, null);
        TextView txtToast = view.findViewById(R.id.txt_toast);
        ImageView imgToast = view.findViewById(R.id.img_toast);
        if (TextUtils.isEmpty(text)) {
            txtToast.setVisibility(View.GONE);
        } else {
            txtToast.setText(text);
        }

        imgToast.setBackgroundResource(resId);
        try {
            // The literal 3000 equals LONG_DURATION; any exception while showing is swallowed.
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0)
                    .setDurationIsLong(duration == 3000 || duration == 1).show(view);
        } catch (Exception e) {
            /*空实现*/
        }
    }

    public static void showWarningToast(Context context, String string, int duration) {
        showImageToast(context, R.drawable.zxs_home_ui_icon_toast_warning, string, duration);
    }
}
