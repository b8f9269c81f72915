/*
 * Process-wide entry point for uploads. Synchronous calls run an UploadJob on the calling thread,
 * fetching config first unless the caller supplies it; asynchronous submits register an UploadJob
 * in the tasks map and run it on a lazily built thread pool. Upload tasks report back through
 * notifyProgress, notifyFail and notifySuccess, which find the job by its UploadTask; failure and
 * success remove the entry, so through this path each job gets at most one terminal event and a
 * cancelled job gets none. Size limits and a StorageConfig are kept here behind getters and
 * setters.
 */
package upload.task;

import android.content.Context;

import com.iflytek.edu.upload.bean.SliceUploadParam;
import com.iflytek.edu.upload.newer.bean.SafetyCheckInfo;
import com.iflytek.edu.upload.newer.bean.StorageConfig;
import com.iflytek.edu.upload.newer.bean.UploadState;
import com.iflytek.edu.upload.newer.bean.UploadTask;
import thread.dispatch.ThreadPoolManager;
import upload.client.common.error.UploadError2;
import upload.listener2.ProgressListener2;
import upload.listener2.UploadCallback;
import upload.listener2.UploadController;
import upload.log.UploadLogger;
import upload.remote.StsTokenFetcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 文件上传管理
 */
public class UploadManager {
    /**
     * Single shared instance; every field below is shared by all callers.
     */
    private static final UploadManager instance = new UploadManager();

    /**
     * Built lazily by ensureExecutor and dropped by shutdown; both are synchronized on this
     * manager.
     */
    private ThreadPoolExecutor executor;

    //线程池存储上传任务
    private ConcurrentHashMap<UploadTask, UploadController> tasks;

    /**
     * Read only when ensureExecutor builds a pool, so setCoreSize does not resize one already
     * running.
     */
    private int coreSize = 1;

    //单个文件上传限制
    private long singleFileLimit = 20971520L;

    //总的限制
    private long totalLimit = 104857600L;

    //单个文件分块上传临界值
    private long chunkThreshold = 10485760L;

    /**
     * The map of live async jobs is keyed by the UploadTask object the caller passed in.
     */
    private UploadManager() {
        tasks = new ConcurrentHashMap<>();
    }

    /**
     * Replaced by each upload call with that caller's context, held weakly.
     */
    private WeakReference<Context> contextRef;
    private StorageConfig config;

    public static UploadManager getInstance() {
        return instance;
    }

    /**
     * Builds a new pool when none exists or the last one is shutting down or gone; submit callers
     * hold the manager's lock around this and the submission.
     */
    private synchronized void ensureExecutor() {
        if (executor == null || executor.isTerminating() || executor.isShutdown() || executor.isTerminated()) {
            UploadLogger.verbose("executor core " + coreSize);
            // Core and maximum both equal coreSize with an unbounded queue, so extra jobs wait in
            // line; allowCoreThreadTimeOut lets even core threads end after 60 ms idle.
            executor = new ThreadPoolExecutor(coreSize, coreSize, 60, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
            executor.allowCoreThreadTimeOut(true);
        }
    }

    //同步上传接口
    public UploadState uploadWithListener(Context context, UploadTask request, ProgressListener2 listener) {
        UploadState state;
        // Request, context and file name must all be non-null, else the state carries error 10010.
        if (request != null && context != null && request.getFileName() != null) {
            contextRef = new WeakReference<>(context);
            StsTokenFetcher manager = new StsTokenFetcher();
            // Config is fetched on the calling thread before the job runs, so this method blocks
            // for both the fetch and the upload.
            SliceUploadParam param = manager.fetchConfig(request);//拿到服务器的配置
            if (param != null) {
                UploadJob task = new UploadJob(request);
                state = task.execute(param, listener);
            } else {
                state = new UploadState();
                state.setTask(request);
                state.setStatusInfo(new UploadError2(10012, "上传失败:没有拉取到配置"));
            }
        } else {
            state = new UploadState();
            state.setTask(request);
            state.setStatusInfo(new UploadError2(10010, "上传失败:参数不合规"));
        }
        return state;
    }

    //华为同步上传接口,没有走配置中心
    public UploadState uploadHuawei(Context context, UploadTask request, SliceUploadParam fetchedConfig, ProgressListener2 listener) {
        UploadState state;
        // Skips the config fetch: the caller supplies the parameters, which must be non-null as
        // well.
        if (request != null && context != null && request.getFileName() != null && fetchedConfig != null) {
            contextRef = new WeakReference<>(context);
            SliceUploadParam param = fetchedConfig;
            String provider = param.getBusinessId();
            // Only this one provider id is accepted here; any other returns error 10008, even one
            // registered in ProviderRegistry.
            if ("huawei".equals(provider)) {
                UploadJob task = new UploadJob(request);
                state = task.execute(param, listener);
            } else {
                state = new UploadState();
                state.setTask(request);
                state.setStatusInfo(new UploadError2(10008, "上传失败:未知的上传方式"));
            }
        } else {
            state = new UploadState();
            state.setTask(request);
            state.setStatusInfo(new UploadError2(10010, "上传失败:参数不合规"));
        }
        return state;
    }

    public void cancelTask(UploadTask task) {
        // Removing first means later notify calls for this task find no job and report nothing.
        UploadController task1 = tasks.remove(task);
        if (task1 != null) {
            task1.cancel();
        }
    }

    public void cancelAll() {
        // Cancels every registered job, then empties the map.
        Iterator<Map.Entry<UploadTask, UploadController>> iterator = tasks.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UploadTask, UploadController> next = iterator.next();
            UploadController value = next.getValue();
            value.cancel();
        }
        tasks.clear();
    }

    public Context getContext() {
        // Returns the application context of the latest caller, or null if none was given or it
        // has been garbage collected.
        return (contextRef != null && contextRef.get() != null) ? contextRef.get().getApplicationContext() : null;
    }

    public long getChunkThreshold() {
        return chunkThreshold;
    }

    public long getTotalLimit() {
        return totalLimit;
    }

    public long getSingleFileLimit() {
        return singleFileLimit;
    }


    public StorageConfig getConfig() {
        // With no config set, a fresh default StorageConfig is returned on each call, so changes
        // made to it are not kept.
        return config == null ? new StorageConfig() : config;
    }

    public void setConfig(StorageConfig config) {
        this.config = config;
    }

    public void notifyFail(final UploadTask task, final UploadError2 error) {
        // Tasks with isCheckPath set get the callback on the main thread through
        // ThreadPoolManager; others get it on the calling thread.
        if (task.isCheckPath()) {
            ThreadPoolManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // remove makes failure terminal: the entry is gone, so a second failure or a
                    // success for the same task finds nothing.
                    final UploadController remove = tasks.remove(task);
                    if (remove != null) {
                        remove.onFail(task, error);
                    }
                }
            });
        } else {
            final UploadController remove = tasks.remove(task);
            if (remove != null) {
                remove.onFail(task, error);
            }
        }
    }

    public void notifyProgress(final UploadTask task, final int progress) {
        if (task.isCheckPath()) {
            ThreadPoolManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Progress uses get, not remove, so the job stays registered for further
                    // updates.
                    final UploadController remove = tasks.get(task);
                    if (remove != null) {
                        remove.onProgress(task, progress);
                    }
                }
            });
        } else {
            final UploadController remove = tasks.get(task);
            if (remove != null) {
                remove.onProgress(task, progress);
            }
        }

    }

    public void notifySuccess(final UploadTask task, final SafetyCheckInfo checkInfo) {
        if (task.isCheckPath()) {
            ThreadPoolManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Success also removes the entry, making it the last event this job receives
                    // from the manager.
                    final UploadController remove = tasks.remove(task);
                    if (remove != null) {
                        remove.onSuccess(task, checkInfo);
                    }
                }
            });
        } else {
            final UploadController remove = tasks.remove(task);
            if (remove != null) {
                remove.onSuccess(task, checkInfo);
            }
        }

    }

    //设置分片上传的阈值
    public void setChunkThreshold(long chunkThreshold) {
        this.chunkThreshold = chunkThreshold;
    }

    //限制总体上传大小
    public void setTotalLimit(long totalLimit) {
        this.totalLimit = totalLimit;
    }

    //限制单个文件大小
    public void setSingleFileLimit(long singleFileLimit) {
        this.singleFileLimit = singleFileLimit;
    }

    public UploadManager setCoreSize(int coreSize) {
        // Zero or negative sizes are ignored; returns this for chaining.
        if (coreSize > 0) {
            this.coreSize = coreSize;
        }
        return this;
    }

    /**
     * With shutdownNow, running jobs are interrupted and queued ones dropped; otherwise queued
     * jobs still run before the pool ends.
     */
    public synchronized void shutdown(boolean shutdownNow) {
        if (executor != null) {
            if (shutdownNow) {
                executor.shutdownNow();
            } else {
                executor.shutdown();
            }
            // Nulling the field lets the next submit build a new pool.
            executor = null;
        }
    }

    //同步上传接口,上传多个
    public List<UploadState> uploadAll(Context context, List<UploadTask> datas, ProgressListener2 listener) {
        // Returns null for a null or empty list; otherwise one state per task, in list order, each
        // fetching its own config.
        List<UploadState> states = null;
        if (datas != null && !datas.isEmpty()) {
            states = new ArrayList<>();
            for (UploadTask request : datas) {
                UploadState state = uploadWithListener(context, request, listener);
                if (state != null) {
                    states.add(state);
                }
            }
        }
        return states;
    }

    //华为同步上传接口,没有走配置中心,上传多个
    public List<UploadState> uploadAllHuawei(Context context, List<UploadTask> datas, SliceUploadParam fetchedConfig, ProgressListener2 listener) {
        // Same as uploadAll, with the supplied parameters shared by every task.
        List<UploadState> states = null;
        if (datas != null && !datas.isEmpty()) {
            states = new ArrayList<>();
            for (UploadTask request : datas
            ) {
                UploadState state = uploadHuawei(context, request, fetchedConfig, listener);
                if (state != null) {
                    states.add(state);
                }
            }
        }
        return states;
    }

    //异步上传接口
    public void submit(Context context, final UploadTask request, final UploadCallback callback) {
        // Invalid input fails synchronously on the caller's callback with a null task and code
        // 10002.
        if (request != null && context != null && request.getFileName() != null) {
            contextRef = new WeakReference<>(context);
            // The job is registered before submission so the pool thread and cancel calls can find
            // it by request.
            tasks.put(request, new UploadJob(request, callback, null));
            synchronized (this) {
            ensureExecutor();
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // The job is looked up when the pool runs the work, so a task cancelled while
                    // still queued is skipped.
                    UploadController task = tasks.get(request);
                    if (task != null) {
                        // Begins with a token fetch on the pool thread; the upload itself starts
                        // once config reaches start.
                        task.refreshToken();
                    }
                }
            });
            }
        } else {
            callback.onFail(null, new UploadError2(10002, "not valid input"));
        }
    }

    //异步上传接口,上传多个
    public void submitAll(Context context, List<UploadTask> _tasks, UploadCallback callback) {
        // Each task is submitted separately with the shared callback; a null or empty list gets
        // one onFail with a default error and a null task.
        if (_tasks != null && !_tasks.isEmpty()) {
            for (UploadTask task : _tasks) {
                submit(context, task, callback);
            }
        } else {
            callback.onFail(null, new UploadError2());
        }
    }

    //华为异步上传接口
    public void submitHuawei(Context context, final UploadTask request, SliceUploadParam fetchedConfig, final UploadCallback callback) {
        if (request != null && context != null && request.getFileName() != null && fetchedConfig != null) {
            final SliceUploadParam param = fetchedConfig;
            String provider = param.getBusinessId();
            // Only this provider id is accepted; others fail at once with 10008 without
            // registering a job.
            if ("huawei".equals(provider)) {
                contextRef = new WeakReference<>(context);
                tasks.put(request, new UploadJob(request, callback, null));
                synchronized (this) {
                ensureExecutor();
                // Here the supplied parameters go straight to start, with no token fetch.
                executor.submit(() -> {
                    UploadController task = tasks.get(request);
                    if (task != null) {
                        task.start(param);
                    }
                });
                }
            } else {
                callback.onFail(null, new UploadError2(10008, "上传失败:未知的上传方式"));
            }
        } else {
            callback.onFail(null, new UploadError2(10002, "not valid input"));
        }
    }


    //华为异步上传任务接口,上传多个
    public void submitAllHuawei(Context context, List<UploadTask> _tasks, SliceUploadParam fetchedConfig, UploadCallback callback) {
        // Same pattern as submitAll, using the supplied-parameter submit for each task.
        if (_tasks != null && !_tasks.isEmpty()) {
            for (UploadTask task : _tasks) {
                submitHuawei(context, task, fetchedConfig, callback);
            }
        } else {
            callback.onFail(null, new UploadError2());
        }
    }


}
