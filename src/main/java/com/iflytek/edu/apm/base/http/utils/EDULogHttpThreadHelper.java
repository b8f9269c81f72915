/*
 * Runs callbacks on background threads through a lazily created singleton that caches thread pools
 * in a static map, keyed by pool name with a fixed prefix. getCusThreadRun always asks for the
 * default pool name, so the first call builds the executor and later calls reuse the cached one.
 */
package com.iflytek.edu.apm.base.http.utils;

import com.iflytek.edu.apm.base.thread.EDULogThreadRejectPolicy;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import thread.dispatch.ThreadPoolManager;

public class EDULogHttpThreadHelper {
    private static final String TAG = "EDULogHttpThreadHelper";
    private static EDULogHttpThreadHelper instance = null;

    /**
     * 线程池最大线程数量, 只有未slots满、且工作队列满才会创建该数量的线程
     */
    static int MAX_THREAD_SIZE = 2;

    /**
     * 线程池基本线程数量, 小于该数量时，新建线程
     */
    static int MAX_CORE_THREAD_SIZE = 2;

    private static final String EDU_LOG_THREAD_ = "edu_log_thread_";
    private static final String DEF_POOL_NAME = "http_client_pool_name";

    /**
     * 线程池map集合
     */
    protected static Map<String, ExecutorService> mThreadPoolMap = new ConcurrentHashMap<String, ExecutorService>();

    /**
     * Unbounded queue, handed to every executor this instance builds; because it never fills,
     * extra tasks wait here instead of starting threads beyond the core size.
     */
    private final BlockingQueue<Runnable> mWorkQueue = new LinkedBlockingDeque<Runnable>();


    private final EDULogThreadRejectPolicy mRejectedExecutionHandler = new EDULogThreadRejectPolicy();

    /**
     * Synchronized so concurrent first calls cannot build two instances.
     */
    public static synchronized EDULogHttpThreadHelper getInstance() {
        if (instance == null) {
            instance = new EDULogHttpThreadHelper();
        }

        return instance;
    }

    private EDULogHttpThreadHelper () {
        mRejectedExecutionHandler.setTag(TAG);
    }

    /**
     * Synchronized so the containsKey check and the put happen atomically, preventing two
     * executors for one name.
     */
    private synchronized ExecutorService getThreadExecutor(String poolName) {
        poolName = EDU_LOG_THREAD_ + poolName;
        ExecutorService ret = null;

        if (mThreadPoolMap == null) {
            mThreadPoolMap = new ConcurrentHashMap<String, ExecutorService>();
        }

        if (mThreadPoolMap.containsKey(poolName)) {
            ret = mThreadPoolMap.get(poolName);
        } else {
            // Core and maximum are both 2, so the pool runs at most two threads; the 10-second
            // keep-alive only affects threads above the core count.
            ret = new ThreadPoolExecutor(MAX_CORE_THREAD_SIZE, MAX_THREAD_SIZE, 10, TimeUnit.SECONDS, mWorkQueue, mRejectedExecutionHandler);
            new ThreadPoolExecutor.CallerRunsPolicy();

            mThreadPoolMap.put(poolName, ret);
        }

        return ret;
    }


    public void getCusThreadRun(final ThreadPoolManager.Callback2 dealWithRunnable) {
        // The lambda wraps Callback2 as a Runnable, so dealWithCallBack runs on a pool thread.
        getThreadExecutor(DEF_POOL_NAME).execute(() -> dealWithRunnable.dealWithCallBack());
    }


}
