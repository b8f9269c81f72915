/*
 * A single process-wide Handler bound to the main Looper, created lazily on the first getInstance
 * call through the holder class, which the JVM initializes once in a thread-safe way.
 */
package com.iflytek.elpmobile.simple.network.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler单例，用于把任务投递到主线程执行
 */
public class MainThreadHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private MainThreadHandler() {
    }

    public static MainThreadHandler getInstance() {
        return InstanceHolder.instance;
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }

    private static class InstanceHolder {
        private static final MainThreadHandler instance = new MainThreadHandler();
    }
}
