package com.iflytek.elpmobile.network.http;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

/**
 * 网络模块的日志与工作线程
 */
public final class Utils {

    private static final String TAG = "Network";

    /** 网络监控数据回调所在的工作线程 */
    public static final Handler UTIL_HANDLER;

    static {
        HandlerThread thread = new HandlerThread("network-util");
        thread.start();
        UTIL_HANDLER = new Handler(thread.getLooper());
    }

    private Utils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
