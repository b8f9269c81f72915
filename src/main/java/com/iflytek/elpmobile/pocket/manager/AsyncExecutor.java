/*
 * Runs posted Runnables one at a time on a single background HandlerThread, shared through a
 * lazily created process-wide instance. The constructor starts the thread, and the thread's
 * start() builds a Handler on its looper, so post and postDelayed can queue work as soon as
 * getInstance returns. stopThread drops queued callbacks, quits the looper and clears the
 * instance, so the next getInstance builds a fresh thread.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 异步逻辑执行类。将UI线程需要执行的异步逻辑转移到其他线程，防止UI线程阻塞
 * 示例:AsyncExecutor.getInstance().post(Runnable mRunnable);
 *
 */
public class AsyncExecutor {
    private WorkerThread thread = new WorkerThread(AsyncExecutor.class.getSimpleName());

    /**
     * volatile so that a thread reading a non-null instance outside the lock sees a fully built
     * executor with a started thread.
     */
    private static volatile AsyncExecutor instance;

    private AsyncExecutor() {
        thread.start();

    }

    public static AsyncExecutor getInstance() {
        if (instance == null) {
            synchronized (AsyncExecutor.class) {
                // Checked again inside the lock so that two threads racing past the first check
                // create only one executor and one thread.
                if (instance == null) {
                    instance = new AsyncExecutor();
                }
            }
        }
        return instance;
    }

    public void post(Runnable runnable) {
        thread.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        thread.postDelayed(runnable, delayMillis);
    }

    public void stopThread() {
        thread.quit();
        // Cleared so that a later getInstance starts a new thread instead of posting to the quit
        // looper.
        instance = null;
    }

    class WorkerThread extends HandlerThread {
        /**
         * 异步线程的handler
         */
        protected Handler handler;

        public WorkerThread(String name) {
            super(name);
        }

        public void post(Runnable runnable) {
            // handler is only set by start(), so posting before the thread is started fails fast
            // here.
            if (handler == null) {
                throw new NullPointerException("mAsyncHandler == null, please call start() first.");
            }
            handler.post(runnable);
        }

        public void postDelayed(Runnable runnable, long delayMillis) {
            if (handler == null) {
                throw new NullPointerException("mAsyncHandler == null, please call start() first.");
            }
            handler.postDelayed(runnable, delayMillis);
        }

        @Override
        public boolean quit() {
            // A null token removes every pending Runnable and message, so queued and delayed work
            // is discarded rather than run.
            if (handler != null) handler.removeCallbacksAndMessages(null);
            return super.quit();
        }

        @Override
        public synchronized void start() {
            super.start();
            // HandlerThread.getLooper waits until the new thread has prepared its looper, so the
            // handler is bound to the worker thread.
            handler = new Handler(getLooper());
        }
    }
}
