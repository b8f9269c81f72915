/*
 * Runs offline log work on named single-thread pools. A lazily created singleton keeps a static
 * map from prefixed pool name to executor. Each pool has one thread and room for one waiting task,
 * so tasks sharing a name run one at a time in submission order, while a surplus submission goes
 * to the EDULogThreadRejectPolicy. Callers pass either a ThreadPoolManager.Callback2 or a
 * FutureTask.
 */
package com.iflytek.edu.log.storageupload.offlinelog.base;

import android.text.TextUtils;

import com.iflytek.edu.apm.base.thread.EDULogThreadRejectPolicy;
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

import org.jetbrains.annotations.NotNull;

public class OfflineLogThread {

    private static final String DEF_THREAD_POOL_NAME = "default";
    private static final String THREAD_POOL_NAME_PRE = "ApmPool-";
    private static final String THREAD_NAME_PRE = "ApmCom-";
    private static OfflineLogThread instance;
    private static final String TAG = "OfflineLogThread";
    /**
     * 最大核心线程数
     */
    static int MAX_CORE_THREAD_SIZE = 1;
    /**
     * 最大线程数
     */
    static int MAX_THREAD_SIZE = 1;
    /**
     * 线程池缓存
     */
    protected static Map<String, ExecutorService> mThreadPoolMap = new ConcurrentHashMap<>();
    /**
     * Names threads ApmCom-1, ApmCom-2 and so on. The counter is shared by every pool this
     * instance creates, so the numbering is not per pool.
     */
    ThreadFactory namedThreadFactory = new ThreadFactory() {
        //可以对线程初始化信息
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            String tName = THREAD_NAME_PRE + threadNumber.getAndIncrement();
            EDULog.d(TAG, "newThread | tName:" + tName);
            return new Thread(r, tName);
        }
    };
    // 添加拒绝处理器
    private final EDULogThreadRejectPolicy mRejectedExecutionHandler = new EDULogThreadRejectPolicy();

    private OfflineLogThread() {
        // Tags the reject handler with this class's tag. One handler instance serves all pools.
        mRejectedExecutionHandler.setTag(TAG);
    }

    /**
     * 获取单例对象
     *
     * @return 单例对象
     */
    public synchronized static OfflineLogThread getInstance() {
        if (null == instance) {
            instance = new OfflineLogThread();
        }

        return instance;
    }

    /**
     * 业务自定义创建线程池, 创建的使用需要注意
     *
     * @param threadPoolName 线程池名称
     * @return 线程池
     */

    private ExecutorService getThreadExecutor(String threadPoolName) {
        // The name "default" is stored under the key "ApmPool-default".
        threadPoolName = THREAD_POOL_NAME_PRE + threadPoolName;
        ExecutorService executorService;
        // Lookup and creation share one lock, so two callers asking for the same new name cannot
        // each build a pool.
        synchronized (this) {
            if (mThreadPoolMap.containsKey(threadPoolName)) {
                executorService = mThreadPoolMap.get(threadPoolName);
            } else {

                // With one core thread, one maximum thread and a deque of capacity 1, a pool holds
                // at most two tasks: one running and one queued. A third task submitted while both
                // slots are full goes to the reject handler. The keep-alive of 0 does not apply to
                // the core thread.
                executorService = new ThreadPoolExecutor(
                        //核心线程数
                        MAX_CORE_THREAD_SIZE,
                        //最大线程数
                        MAX_THREAD_SIZE,
                        //空闲线程存活时间
                        0L,
                        TimeUnit.SECONDS,
                        //允许积压多少个等待任务
                        new LinkedBlockingDeque<Runnable>(1),
                        namedThreadFactory,
                        mRejectedExecutionHandler);

                mThreadPoolMap.put(threadPoolName, executorService);
            }
        }
        return executorService;
    }

    /**
     * 通过 default 线程池
     * @param dealWithRunnable 任务回调
     */
    public void getCusThreadRun(ThreadPoolManager.Callback2 dealWithRunnable) {
        getCusThreadRun(DEF_THREAD_POOL_NAME, dealWithRunnable);
    }
    /**
     * 指定任务请求线程池
     * @param threadPoolName 线程池名称, 同名任务同线程池串行执行, 不同任务之间的执行需指定特定线程池
     * @param dealWithRunnable 任务回调
     */
    public void getCusThreadRun(@NotNull String threadPoolName, ThreadPoolManager.Callback2 dealWithRunnable) {
        // An empty name is ignored silently, and the callback never runs.
        if (TextUtils.isEmpty(threadPoolName)) {
            // 线程池名称不可为空
            return;
        }
        ExecutorService executorService = getThreadExecutor(threadPoolName);

        // The callback runs on the pool thread, not the caller's.
        executorService.execute(() -> dealWithRunnable.dealWithCallBack());
    }

    public <T> void getCusThreadRun(@NotNull String threadPoolName, FutureTask<T> futureTask) {
        if (TextUtils.isEmpty(threadPoolName)) {
            // 线程池名称不可为空
            return;
        }

        ExecutorService executorService = getThreadExecutor(threadPoolName);

        // The FutureTask captures its result or exception, and the caller reads them through the
        // task.
        executorService.execute(futureTask);
    }

}
