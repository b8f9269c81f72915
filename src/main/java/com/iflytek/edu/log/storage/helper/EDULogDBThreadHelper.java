/*
 * Runs submitted tasks on one shared background thread. getInstance creates the single helper, and
 * each getCusThreadRun overload hands its task to getThreadExecutor, which builds a
 * ThreadPoolExecutor on first use and caches it in the static map under one fixed key. The pool
 * has one thread and a queue of 10, so tasks run one at a time in submission order. A task that
 * arrives while the thread is busy and 10 are already waiting goes to the reject policy.
 */
package com.iflytek.edu.log.storage.helper;

import com.iflytek.edu.apm.base.thread.EDULogThreadRejectPolicy;
import com.iflytek.edu.apm.base.thread.RunWithReject;
import com.iflytek.edu.apm.base.utils.EDULog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import thread.dispatch.ThreadPoolManager;

public class EDULogDBThreadHelper {

    private static final int MAX_THREAD_SIZE = 1;
    private static final int MAX_CORE_THREAD_SIZE = 1;
    private static EDULogDBThreadHelper instance = null;

    private static final String TAG = "EDULogDBThreadHelper";

    private static final String THREAD_NAME_PRE = "ApmDb-";
    private static final String DEF_POOL_NAME = "default"; // 默认线程池名字
    private static final String THREAD_POOL_NAME_PRE = "ApmDbPool-"; // 线程池名字前缀
    /**
     * Keyed by pool name, but only the key built from THREAD_POOL_NAME_PRE and DEF_POOL_NAME is
     * ever used, so every call shares one executor.
     */
    protected static Map<String, ExecutorService> mThreadPoolMap = new ConcurrentHashMap<String, ExecutorService>();

    ThreadFactory namedThreadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Counting starts at 1, so the first worker is named ApmDb-1.
            return new Thread(r, THREAD_NAME_PRE + threadNumber.getAndIncrement());
        }
    };

    /**
     * Holds at most 10 waiting tasks, so with one worker at most 11 tasks are outstanding before
     * rejection.
     */
    private final LinkedBlockingDeque<Runnable> mWorkQueue = new LinkedBlockingDeque<>(10);
    private final EDULogThreadRejectPolicy mRejectedExecutionHandler = new EDULogThreadRejectPolicy();


    private EDULogDBThreadHelper() {
        mRejectedExecutionHandler.setTag(TAG);
    }

    public static synchronized EDULogDBThreadHelper getInstance() {
        if (instance == null) {
            instance = new EDULogDBThreadHelper();
        }
        return instance;
    }


    /**
     * Synchronized so that two first calls cannot each build a pool. The pool reuses this
     * instance's queue, thread factory and reject handler.
     */
    private synchronized ExecutorService getThreadExecutor() {
        if (null == mThreadPoolMap) {
            mThreadPoolMap = new ConcurrentHashMap<String, ExecutorService>();
        }
        ExecutorService executorService;
        if (mThreadPoolMap.containsKey(THREAD_POOL_NAME_PRE + DEF_POOL_NAME)) {
            executorService = mThreadPoolMap.get(THREAD_POOL_NAME_PRE + DEF_POOL_NAME);
            return executorService;
        }
        // Core and maximum size are both 1. The 10-second keep-alive only ends threads above the
        // core size, so it has no effect here.
        executorService = new ThreadPoolExecutor(MAX_THREAD_SIZE, MAX_CORE_THREAD_SIZE, 10L, TimeUnit.SECONDS, mWorkQueue,
                namedThreadFactory, mRejectedExecutionHandler);
        mThreadPoolMap.put(THREAD_POOL_NAME_PRE + DEF_POOL_NAME, executorService);
        return executorService;
    }

    public void getCusThreadRun(final ThreadPoolManager.Callback2 dealWithRunnable) {
        Runnable o = new Runnable() {
            @Override
            public void run() {
                long t = System.currentTimeMillis();
                dealWithRunnable.dealWithCallBack();
                t = System.currentTimeMillis() - t;
                EDULog.d(TAG, "getCusThreadRun | totalTime:" + t + ", taskId:" + hashCode());
            }
        };
        // Logs the queue depth before this task is added. The taskId matches the one logged in
        // run, because hashCode there belongs to the same Runnable.
        EDULog.i(TAG, "getCusThreadRun " + mWorkQueue.size() + ", taskId:" + o.hashCode());
        getThreadExecutor().execute(o);
    }

    public void getCusThreadRun(RunWithReject runnable) {
        getThreadExecutor().execute(runnable);
    }

    public <T> void getCusThreadRun(FutureTask<T> futureTask) {
        getThreadExecutor().execute(futureTask);
    }

}
