/*
 * Shows one toast at a time on the main thread and cancels it after a chosen number of
 * milliseconds. showMessage stores the application context in a static field, sends a show message
 * and schedules cancelRunnable; the handler then cancels the toast held in currentToast and shows
 * a new one. Since the cancel task is removed and reposted on every call, the newest message
 * decides when the visible toast goes away. showToast skips this tracking, so its toasts are not
 * cancelled early.
 */
package com.iflytek.elpmobile.framework.ui.widget.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.iflytek.elpmobile.framework.utils.logger.Logger;

// 自定义toast，防BadTokenException和解决toast不能取消问题
public class CustomToast {
    private static final String TAG = "CustomToast";
    // 为了方便使用，定义常用的时长
    public static final int LENGTH_SHORT_MS = 2000;
    public static final int LENGTH_LONG_MS = 3000;
    // 目前正在显示的Toast
    private static ToastWrapper currentToast;
    private static Context appContext;
    private static final int MSG_SHOW = 1;
    /**
     * Bound to the main looper, so messages sent from any thread are handled on the UI thread; it
     * reads appContext, which showMessage sets before sending.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SHOW) {
                Logger.c(TAG, "handleMessage | show msg");
                String textMsg = (String) msg.obj;
                if (currentToast != null) {
                    currentToast.cancel();
                }
                currentToast = ToastWrapper.makeText(appContext, textMsg, Toast.LENGTH_SHORT); // 这里使用系统默认的时长2000ms
                try {
                    // Exceptions from show are swallowed so a failing toast does not crash the
                    // main thread.
                    currentToast.show();
                } catch (Exception e) {
                }
            }
        }
    };
    /**
     * 取消Toast的任务
     */
    private static Runnable cancelRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentToast != null) {
                currentToast.cancel();
            }
        }
    };

    /**
     * 显示错误消息
     */
    public static void showErrorMessage(Context context, int errorType, String errorMsg, int duration) {
        // Three fixed codes map to fixed texts; any other code shows errorMsg, or the
        // network-failure text when errorMsg is null or empty.
        if (errorType == 7340034) {
            showMessage(context, "操作已取消", duration);
        } else if (errorType == 7340033) {
            showMessage(context, "服务器繁忙，请稍后再试。", duration);
        } else if (errorType == 7340035) {
            showMessage(context, "联网失败，请检查网络连接!", duration);
        } else {
            if (!TextUtils.isEmpty(errorMsg)) {
                showMessage(context, errorMsg, duration);
            } else {
                showMessage(context, "联网失败，请检查网络连接!", duration);
            }
        }
    }


    /**
     * 显示Toast信息
     */
    public static void showToast(final Context context, final String msg, final int duration) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, duration).show();
                }
            });
        }
    }

    /**
     * 显示Toast信息
     */
    public static void showToastById(Context context, int id, int duration) {
        // context must not be null here, because its resources are read before showMessage's null
        // check.
        showMessage(context, context.getResources().getString(id), duration);
    }

    /**
     * 显示Toast信息
     */
    public static void showMessage(Context context, String msg, int duration) {
        if (context == null) return;
        appContext = context.getApplicationContext();
        if (appContext == null) return;
        // Example: Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1) becomes 2000 ms, while
        // LENGTH_LONG_MS stays 3000 ms.
        duration = duration <= Toast.LENGTH_LONG ? LENGTH_SHORT_MS : duration;  // Toast的时长标志统一换算为2000ms
        handler.removeCallbacks(cancelRunnable); // 清除队列中的取消Toast的任务
        Message message = Message.obtain();
        message.what = MSG_SHOW;
        message.obj = msg;
        handler.sendMessage(message);
        // Posted after the show message on the same handler, so the cancel runs after the toast it
        // targets has been shown.
        handler.postDelayed(cancelRunnable, duration);
    }
}
