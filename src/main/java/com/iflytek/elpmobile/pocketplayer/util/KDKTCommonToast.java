/*
 * Static helpers that show centred toasts, either an icon with optional text through ToastUtils or
 * plain text through Toaster. Both paths treat a duration of LENGTH_LONG or 1, the platform
 * Toast.LENGTH_LONG value, as long and any other value as short.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.ToastUtils;
import com.hjq.toast.Toaster;
import com.iflytek.elpmobile.pocketplayer.R;

public class KDKTCommonToast {
    public static final int LENGTH_LONG = 3000;
    public static final int LENGTH_SHORT = 2000;

    public static void showSuccessToast(Context context, String msg, int duration) {
        showViewToast(context, R.drawable.kdkt_ui_icon_toast_success, msg, duration);
    }

    public static void showFailToast(Context context, String msg, int duration) {
        showViewToast(context, R.drawable.kdkt_ui_icon_toast_fail, msg, duration);
    }

    public static void showWarningToast(Context context, String msg, int duration) {
        showViewToast(context, R.drawable.kdkt_ui_icon_toast_warning, msg, duration);
    }

    /**
     * Inflates a layout with an icon and a text view; an empty message hides the text so only the
     * icon shows.
     */
    private static void showViewToast(Context context, int drawable,
                                      String message, int duration) {
        View view = View.inflate(context, R.layout.kdkt_ui_common_img_toast, null);
        TextView msgView = view.findViewById(R.id.txt_toast);
        ImageView imgView = view.findViewById(R.id.img_toast);
        if (TextUtils.isEmpty(message)) {
            msgView.setVisibility(View.GONE);
        } else {
            msgView.setText(message);
        }
        imgView.setBackgroundResource(drawable);
        try {
            // Any exception thrown while showing is ignored, so the toast simply does not appear.
            ToastUtils.make()
                    .setGravity(Gravity.CENTER, 0, 0)
                    .setDurationIsLong(duration == LENGTH_LONG || duration == 1)
                    .show(view);
        } catch (Exception e) {
        }
    }

    public static void showNativeToast(Context context, String msg, int duration) {
        showToast(context, msg, duration);
    }

    public static void showToast(Context context,int resId, int duration){
        // Resolves the string through the caller's context before delegating; an unknown id throws
        // from getString.
        showToast(context, context.getResources().getString(resId), duration);
    }

    public static void showToast(Context context, String msg, int duration) {
        showToast(context, msg, duration, Gravity.CENTER);
    }

    public static void showDebug(String text) {
    }

    /**
     * Uses the application from the utility library, so no context is needed; a bad resource id is
     * caught and nothing shows.
     */
    public static void showShort(@StringRes int resId) {
        try {
            Resources resources = com.blankj.utilcode.util.Utils.getApp().getResources();
            String text = resources.getString(resId);
            showToast(com.blankj.utilcode.util.Utils.getApp(), text, LENGTH_SHORT, Gravity.CENTER);
        } catch (Exception e) {
        }
    }

    public static void showShort(String text) {
        showToast(com.blankj.utilcode.util.Utils.getApp(), text, LENGTH_SHORT, Gravity.CENTER);
    }

    /**
     * Null or empty text shows nothing.
     */
    private static void showToast(Context context, String text, int duration, int gravity) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Inserts a newline after every run of 14 characters; "." does not match newlines, so
        // counting restarts after any the text already has, and a 17-character line becomes 14
        // then 3.
        String textWrap = text.replaceAll("(.{14})", "$1\n");
        // A last line of exactly 14 characters would leave a trailing newline, so that added
        // newline is dropped.
        if (textWrap.endsWith("\n") && !text.endsWith("\n")) {
            textWrap = textWrap.substring(0, textWrap.length() - 1);
        }
        if (gravity == Gravity.CENTER) {
            Toaster.setGravity(Gravity.CENTER);
        } else {
            // Positions other than centre sit at the bottom, raised by the px210 dimension.
            int magin = context.getResources().getDimensionPixelOffset(R.dimen.px210);
            Toaster.setGravity(Gravity.BOTTOM, 0, magin);
        }
        // The layout is set before each show, so every text toast uses it.
        Toaster.setView(R.layout.kdkt_ui_common_toast);
        if (duration == LENGTH_LONG || duration == 1) {
            Toaster.showLong(textWrap);
        } else {
            Toaster.showShort(textWrap);
        }
    }

}
