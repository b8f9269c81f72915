/*
 * Owns the thread pool that runs HtmlImageTask instances, the per-source locks those tasks
 * serialize on, and the binding from each HtmlTextView to the key of the task whose output it
 * should show. setViewTag binds a view to a key; tasks check isTagChanged before each UI update
 * and call removeView once a result is shown. shutdown stops the pool and forgets both maps, and
 * the next execute builds a new pool.
 */
package com.iflytek.app.zxcorelib.widget.htmlparse.loader;

import android.text.TextUtils;

import com.iflytek.app.zxcorelib.widget.htmlparse.HtmlTextView;
import com.iflytek.app.zxcorelib.widget.htmlparse.assist.HtmlDfaultConfigFactory;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 下载及解析任务管理类
 */
public class ImageTaskManager {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With an unbounded LinkedBlockingQueue the pool never grows past CORE_POOL_SIZE, so 4 CPUs
     * give 5 threads; MAX_POOL_SIZE and KEEP_ALIVE only affect threads above the core count.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE = 20;
    //任务队列
    private ExecutorService executor = null;
    //控件和当前任务绑定
    private final Map<Integer, String> viewTags = new ConcurrentHashMap<>();
    //对相同URL的线程加对应的锁
    private final Map<String, ReentrantLock> keyLocks = Collections.synchronizedMap(new WeakHashMap<>());

    public ImageTaskManager() {
        executor = createExecutor();
    }

    /**
     * 创建任务线程池
     *
     * @return ExecutorService
     */
    private ExecutorService createExecutor() {
        String s = "createExecutors::coresize::" + CORE_POOL_SIZE + ", maxsize::" + MAX_POOL_SIZE;
        return new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE, TimeUnit
            .SECONDS, new LinkedBlockingQueue<>(),
            HtmlDfaultConfigFactory.createThreadFactory(5, "html_uil-pool-d-"));
    }

    /**
     * 线程池为空或已关闭时重新创建
     */
    private void ensureExecutor() {
        // Also covers the state after shutdown, so execute works again later.
        if (executor == null || executor.isShutdown()) {
            executor = createExecutor();
        }
    }

    public void removeView(HtmlTextView view) {
        if (view != null) viewTags.remove(view.hashCode());
    }

    public void shutdown() {
        // Interrupts running tasks, whose lock waits end with InterruptedException, and drops
        // queued ones.
        executor.shutdownNow();
        keyLocks.clear();
        viewTags.clear();
    }

    /**
     * 获取指定key对应的锁，如果没有则创建
     */
    public ReentrantLock lockFor(String key) {
        // Holding the map's monitor across get and put ensures two tasks with the same key receive
        // the same lock.
        synchronized (keyLocks) {
            ReentrantLock lock = keyLocks.get(key);
            if (lock == null) {
                lock = new ReentrantLock();
                keyLocks.put(key, lock);
            }
            return lock;
        }
    }

    /**
     * 根据TextView获取任务的tag
     */
    String getViewTag(HtmlTextView view) {
        if (view != null) {
            return viewTags.get(view.hashCode());
        }
        return null;
    }

    /**
     * 判断控件当前绑定的tag是否与指定tag不同
     */
    public boolean isTagChanged(HtmlTextView view, String tag) {
        if (view != null) {
            // A view with no binding yields null, which differs from any non-null tag, so its task
            // counts as changed.
            return !TextUtils.equals(tag, getViewTag(view));
        }
        // Without a view nothing is considered changed.
        return false;
    }

    /**
     * 将TextView分配给对应的任务
     */
    public void setViewTag(HtmlTextView view, String tag) {
        if (view != null) {
            viewTags.put(view.hashCode(), tag);
        }
    }

    /**
     * 移除指定key对应的锁
     */
    public void removeLock(String key) {
        if (keyLocks.containsKey(key)) {
            keyLocks.remove(key);
        }
    }

    /**
     * 分配到线程池执行
     */
    public void execute(HtmlImageTask task) {
        // Recreates the pool if needed before submitting.
        ensureExecutor();
        executor.execute(task);
    }
}
