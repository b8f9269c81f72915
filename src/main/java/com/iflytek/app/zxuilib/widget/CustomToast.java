package com.iflytek.app.zxuilib.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 自定义toast：主线程显示，新消息替换正在显示的消息。
 * duration 可以是 Toast.LENGTH_SHORT/LENGTH_LONG，也可以是毫秒数（3000 及以上按长时显示）。
 */
public class CustomToast {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Toast currentToast;

    public static void show(Context context, CharSequence message, int duration) {
        showToast(context, message, duration);
    }

    public static void showToast(final Context context, final CharSequence message, final int duration) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(appContext, message, duration);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showNow(appContext, message, duration);
                }
            });
        }
    }

    public static void showToastRes(Context context, int resId, int duration) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(resId), duration);
    }

    static int toToastLength(int duration) {
        if (duration == Toast.LENGTH_SHORT || duration == Toast.LENGTH_LONG) {
            return duration;
        }
        return duration >= 3000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }

    private static void showNow(Context context, CharSequence message, int duration) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = Toast.makeText(context, message, toToastLength(duration));
        try {
            currentToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
