/*
 * Sends the network module's log lines to logcat and to one host-supplied listener, and starts a
 * background looper thread that others post work to through UTIL_HANDLER. The debug flag and the
 * listener are static volatile state, which setDebug and init may change at any time.
 */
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
        // The thread must be started before getLooper, which returns the looper only for a started
        // thread; nothing here ever quits it.
        UTIL_HANDLER = new Handler(thread.getLooper());
    }

    /** 宿主接收网络模块日志的回调 */
    public interface OnPrintLogListener {
        void e(String msg);

        void v(String msg);
    }

    /**
     * Gates only logcat output from d and i; e and the listener ignore it.
     */
    private static volatile boolean sDebug = true;
    private static volatile OnPrintLogListener sListener;

    private Utils() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void init(OnPrintLogListener listener) {
        sListener = listener;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, msg);
        }
        // The volatile field is read once, so an init(null) running on another thread between the
        // check and the call cannot cause a null call.
        OnPrintLogListener listener = sListener;
        if (listener != null) {
            // Both d and i reach the listener as v, without the tag.
            listener.v(msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, msg);
        }
        OnPrintLogListener listener = sListener;
        if (listener != null) {
            listener.v(msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
        OnPrintLogListener listener = sListener;
        if (listener != null) {
            listener.e(msg);
        }
    }
}
