/*
 * Holds process-wide settings for the shared task thread pool. It lazily builds a default executor
 * sized by the core-thread count and using a thread factory that names its threads, and its
 * setters can replace either piece or the count. A setter only affects values read after it runs;
 * BaseTask reads the executor once in its static initializer, so a replacement must be set before
 * BaseTask is loaded.
 */
package com.iflytek.elpmobile.xy.common.alpha.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskConfig {
    private static ExecutorService sExecutor;
    private static ThreadFactory sThreadFactory;

    // Default Config
    private static int sCoreThreadNum = Runtime.getRuntime().availableProcessors();
    private static boolean sIsLoggable;

    private static ExecutorService getDefaultExecutor() {
        // Core and maximum sizes are equal and the queue is unbounded, so the pool never exceeds
        // sCoreThreadNum threads, and extra work waits in the queue.
        final ThreadPoolExecutor pool = new ThreadPoolExecutor(sCoreThreadNum,
            sCoreThreadNum,
            60,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            getThreadFactory());

        // Idle threads, core threads included, exit after 60 seconds, so an idle pool holds no
        // threads.
        pool.allowCoreThreadTimeOut(true);

        return pool;
    }

    private static ThreadFactory getDefaultThreadFactory() {
        return new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            public Thread newThread(Runnable r) {
                // Threads are numbered from one, for example "@Task Thread #1", "@Task Thread #2".
                return new Thread(r, "@Task Thread #" + mCount.getAndIncrement());
            }
        };
    }

    public static ExecutorService getExecutor() {
        // Built on the first call using the core count and factory in effect at that moment; later
        // changes to those do not rebuild it.
        if (sExecutor == null) {
            sExecutor = getDefaultExecutor();
        }

        return sExecutor;
    }

    static ThreadFactory getThreadFactory() {
        if (sThreadFactory == null) {
            sThreadFactory = getDefaultThreadFactory();
        }

        return sThreadFactory;
    }

    static boolean isLoggable() {
        return sIsLoggable;
    }

    public static void setCoreThreadNum(int coreThreadNum) {
        sCoreThreadNum = coreThreadNum;
    }

    public static void setExecutorService(ExecutorService executorService) {
        sExecutor = executorService;
    }

    public static void setLoggable(boolean loggable) {
        sIsLoggable = loggable;
    }

    public static void setThreadFactory(ThreadFactory threadFactory) {
        sThreadFactory = threadFactory;
    }
}
