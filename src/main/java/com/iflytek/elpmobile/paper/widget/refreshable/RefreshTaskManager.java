/*
 * Keeps one shared manager that runs ListenRefreshTask jobs on a thread pool and remembers each
 * job's Future by its callback key. submit first cancels any unfinished job for the same key, so a
 * key has at most one job still listening. Keys are weakly held, so entries drop out once a key is
 * no longer referenced elsewhere.
 */
package com.iflytek.elpmobile.paper.widget.refreshable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * {@link WeakHashMap}中的键为弱引用，引用目标失效后会被自动移除;
 * <p/>
 * {@link #submit}时直接取消之前的同引用任务
 *
 */
public class RefreshTaskManager {
    public interface RefreshTaskKey extends ListenRefreshTask.RefreshCallback {}

    private static volatile RefreshTaskManager INSTANCE;

    private WeakHashMap<RefreshTaskKey, Future> futures;
    /**
     * A SynchronousQueue holds no tasks, so each submit hands the job to an idle thread or starts
     * a new one; with core timeout allowed, even the core thread ends after 60 idle seconds.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(
            1, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(),
            new ThreadPoolExecutor.DiscardOldestPolicy());

    private RefreshTaskManager() {
        executor.allowCoreThreadTimeOut(true);
        futures = new WeakHashMap();
    }

    /**
     * Double-checked locking on the volatile field creates the instance once, even when first
     * called from several threads.
     */
    public static RefreshTaskManager getInstance() {
        if (INSTANCE == null) {
            synchronized (RefreshTaskManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RefreshTaskManager();
                }
            }
        }

        return INSTANCE;
    }

    public void cancel(RefreshTaskKey key) {
        if (futures.containsKey(key)) {
            Future future = futures.get(key);
            if (future != null && !future.isDone()) {
                // Cancelling with true interrupts the running ListenRefreshTask, which then stops
                // without sending its final notification.
                future.cancel(true);
            }
        }
    }

    public void submit(ArrayList<WeakReference<Refreshable>> rList, RefreshTaskKey key) {
        // 如果任务已经存在，就直接取消它
        cancel(key);

        Future future = executor.submit(new ListenRefreshTask(rList, key));
        futures.put(key, future);
    }
}
