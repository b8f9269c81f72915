/*
 * Runs no-result callbacks on pools obtained from ThreadPoolHelp.Builder and runs tasks on the
 * Android main thread. The single variants use a single-thread pool and the others a cached pool,
 * and each has a form that also sets a name. Every call goes through the builder before executing.
 * None of the methods return a result or wait for completion.
 */
package com.iflytek.thread;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.utils.BaseUtils;

import org.jetbrains.annotations.NotNull;

public class ThreadUtils {

    private static ThreadUtils instance;

    private ThreadUtils() {

    }

    private Handler mHandler;

    /**
     * Creates the instance on the first call, when BaseUtils.isEmptyObj reports none exists; later
     * calls return the same object.
     */
    public static ThreadUtils getInstance() {
        if (!BaseUtils.isEmptyObj(instance)) {
            return instance;
        }
        instance = new ThreadUtils();
        return instance;
    }

    /**
     * Callback for background work that takes no arguments and returns nothing.
     */
    public interface DealWithRunnable {
        void dealWithCallBack();
    }

    /**
     * 单线程直接执行 不需要接收返回值
     *
     * @param name
     * @param dealWithRunnable
     */
    public void getSingleThreadRun(@NotNull String name, @NotNull DealWithRunnable dealWithRunnable) {
        // Wraps the callback in a Runnable so the pool calls it on its own thread.
        ThreadPoolHelp.Builder.single().name(name).builder().execute(new Runnable() {
            @Override
            public void run() {
                dealWithRunnable.dealWithCallBack();
            }
        });
    }

    /**
     * 多线程直接执行 不需要接收返回值
     *
     * @param dealWithRunnable
     */
    public void getThreadRun(@NotNull DealWithRunnable dealWithRunnable) {
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                dealWithRunnable.dealWithCallBack();
            }
        });
    }


    /**
     * Runs the task at once when already on the main thread; otherwise it is posted to the main
     * looper through a handler created on first use.
     */
    public void runOnUiThread(Runnable runnable) {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    /**
     * 单线程直接执行 不需要接收返回值
     *
     * @param dealWithRunnable
     */
    public void getSingleThreadRun(@NotNull DealWithRunnable dealWithRunnable) {
        ThreadPoolHelp.Builder.single().builder().execute(new Runnable() {
            @Override
            public void run() {
                dealWithRunnable.dealWithCallBack();
            }
        });
    }

    /**
     * 多线程直接执行 不需要接收返回值
     *
     * @param name
     * @param dealWithRunnable
     */
    public void getThreadRun(@NotNull String name, @NotNull DealWithRunnable dealWithRunnable) {
        ThreadPoolHelp.Builder.cached().name(name).builder().execute(new Runnable() {
            @Override
            public void run() {
                dealWithRunnable.dealWithCallBack();
            }
        });
    }


}
