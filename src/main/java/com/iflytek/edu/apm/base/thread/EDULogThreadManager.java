/*
 * Runs callbacks and FutureTasks on named thread pools. Each pool is created on first use and
 * cached in a static map under "ApmPool-" plus the given name. Each public method returns without
 * running anything when the pool name is empty. Otherwise it asks getThreadExecutor for a
 * single-thread or multi-thread pool and submits the work. All pools share one thread factory and
 * one reject handler, so thread numbers count across pools and every overflowing queue drops its
 * oldest waiting task.
 */
package com.iflytek.edu.apm.base.thread;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import thread.dispatch.ThreadPoolManager;

import org.jetbrains.annotations.NotNull;

public class EDULogThreadManager {
    private static final String TAG = "EDULogThreadManager"; //LogTag
    private static final String DEF_THREAD_POOL_NAME = "default"; //默认线程池名称
    private static final String THREAD_POOL_NAME_PRE = "ApmPool-"; //线程池名称前缀
    private static final String THREAD_NAME_PRE = "ApmCom-"; //线程名称前缀
    private static EDULogThreadManager instance; //实例
    //线程池map
    protected static Map<String, ExecutorService> mThreadPoolMap = new ConcurrentHashMap<>();
    /**
     * With a core size of 1, a queue of 10 and this maximum, a multi-thread pool queues tasks 2 to
     * 11 while one thread is busy. It adds threads up to 5 only once the queue is full, and the
     * 16th pending task goes to the reject handler.
     */
    static int MAX_THREAD_SIZE = 5; //最大线程数
    static int MAX_CORE_THREAD_SIZE = 1; //核心线程数
    ThreadFactory namedThreadFactory = new ThreadFactory() { //线程生产工厂
        // Shared by every pool, so the first thread made anywhere is "ApmCom-1" and the next is
        // "ApmCom-2", whichever pool asks.
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, THREAD_NAME_PRE + threadNumber.getAndIncrement());
        }
    };
    private final BlockingQueue<Runnable> mWorkQueue = new LinkedBlockingDeque<Runnable>(10); //工作队列
    //线程池拒绝策略
    private final EDULogThreadRejectPolicy mRejectedExecutionHandler = new EDULogThreadRejectPolicy();

    /**
     * 构造方法
     */
    private EDULogThreadManager() {
        // Tags the shared handler so its log lines name this manager.
        mRejectedExecutionHandler.setTag(EDULogThreadManager.TAG);
    }


    /**
     * 获取实例
     */
    public static synchronized EDULogThreadManager getInstance() {
        // The method is synchronized on the class, so concurrent first calls still build only one
        // manager.
        if (instance == null) {
            instance = new EDULogThreadManager();
        }
        return instance;
    }

    /**
     * 获取线程池，不存在时按名称创建并缓存
     *
     * @param poolName     线程池名称
     * @param singleThread 是否为单线程池
     * @return 线程池
     */
    private synchronized ExecutorService getThreadExecutor(String poolName, boolean singleThread) {
        //拼接线程池名称
        String key = THREAD_POOL_NAME_PRE + poolName;
        if (mThreadPoolMap == null) {
            mThreadPoolMap = new ConcurrentHashMap<>();
        }
        // The key ignores singleThread, so a name first created as a single-thread pool stays
        // single-threaded when later requested through getCusThreadRun, and the reverse. The
        // method is synchronized, so two callers cannot both miss and create two pools for one
        // name.
        if (!mThreadPoolMap.containsKey(key)) {
            ThreadPoolExecutor executorService;
            if (singleThread) {
                // One core and one maximum thread run tasks in submission order, apart from those
                // the reject handler drops once 10 are waiting.
                executorService = new ThreadPoolExecutor(
                        1,
                        1,
                        10L,
                        TimeUnit.SECONDS,
                        new LinkedBlockingDeque(10),
                        namedThreadFactory,
                        mRejectedExecutionHandler);
                mThreadPoolMap.put(key, executorService);
            } else {
                executorService = new ThreadPoolExecutor(
                        MAX_CORE_THREAD_SIZE,
                        MAX_THREAD_SIZE,
                        10L, TimeUnit.SECONDS,
                        new LinkedBlockingDeque(10),
                        namedThreadFactory,
                        mRejectedExecutionHandler);
                mThreadPoolMap.put(key, executorService);
            }
        }
        return mThreadPoolMap.get(key);
    }


    /**
     * 在默认线程池中执行回调
     */
    public void getCusThreadRun(ThreadPoolManager.Callback2 dealWithRunnable) {
        // Resolves to the key "ApmPool-default".
        getCusThreadRun(DEF_THREAD_POOL_NAME, dealWithRunnable);
    }


    /**
     * 在指定名称的单线程池中执行回调
     *
     * @param poolName         线程池名称
     * @param dealWithRunnable 回调
     */
    public void getSingleRun(@NotNull String poolName, ThreadPoolManager.Callback2 dealWithRunnable) {
        if (TextUtils.isEmpty(poolName)) {
            return;
        }
        ExecutorService executorService = getThreadExecutor(poolName, true);
        // dealWithCallBack runs later on a pool thread, and this call returns at once.
        executorService.execute(() -> dealWithRunnable.dealWithCallBack());
    }

    /**
     * 在指定名称的线程池中执行回调
     */
    public void getCusThreadRun(@NotNull String poolName, ThreadPoolManager.Callback2 dealWithRunnable) {
        if (TextUtils.isEmpty(poolName)) {
            return;
        }
        ExecutorService executorService = getThreadExecutor(poolName, false);
        executorService.execute(() -> dealWithRunnable.dealWithCallBack());
    }


    /**
     * 获取FutureTask异步请求功能线程池
     *
     * @param poolName   线程池名称
     * @param futureTask 任务
     */
    public void getSingleRun(@NotNull String poolName, FutureTask futureTask) {
        if (TextUtils.isEmpty(poolName)) {
            return;
        }
        ExecutorService executorService = getThreadExecutor(poolName, true);
        // The task is executed as it is, so the caller reads its result or exception through the
        // FutureTask itself.
        executorService.execute(futureTask);
    }
}
