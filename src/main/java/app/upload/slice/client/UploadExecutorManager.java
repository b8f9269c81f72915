/*
 * Keeps one process-wide thread pool for part uploads and builds a new one on demand whenever the
 * previous pool has been shut down.
 */
package app.upload.slice.client;

import upload.log.UploadLogger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 上传任务线程池
 */
public class UploadExecutorManager {
    private static final UploadExecutorManager instance = new UploadExecutorManager();
    private ThreadPoolExecutor executor;
    private int coreSize = 5;

    public static UploadExecutorManager getInstance() {
        return instance;
    }

    private void ensureExecutor() {
        // IFlySliceUploader shuts the pool down after each upload, so this check makes the next
        // getExecutor call return a new pool.
        if (executor == null || executor.isTerminating() || executor.isShutdown() || executor.isTerminated()) {
            UploadLogger.verbose("[EDUiFlyOSSManager] executor core " + coreSize);
            // Core and maximum size are equal with an unbounded queue, so at most coreSize parts
            // upload at once and the rest wait; with core timeout on, idle threads exit after 60
            // ms.
            executor = new ThreadPoolExecutor(coreSize, coreSize, 60L,
                    TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>()
            );

            executor.allowCoreThreadTimeOut(true);
        }
    }

    public ThreadPoolExecutor getExecutor() {
        ensureExecutor();
        return executor;
    }

    /**
     * Non-positive sizes are ignored, and a new size only affects pools built later.
     */
    public UploadExecutorManager setCoreSize(int size) {
        if (size > 0) {
            this.coreSize = size;
        }
        return this;
    }
}
