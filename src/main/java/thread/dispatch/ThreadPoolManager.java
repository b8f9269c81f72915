/*
 * Singleton that hands callbacks to background executors from ThreadPoolFactory and runs Runnables
 * on the main thread. Each run-on-thread call gets an executor from a single or cached builder,
 * optionally named, and submits one callback without waiting for it. runOnMainThread runs a
 * Runnable inline when the caller is already on the main looper. Otherwise it posts the Runnable
 * to a Handler that is created lazily on the main looper.
 */
package thread.dispatch;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.edu.thread.builder.ThreadPoolFactory;

import java.util.concurrent.ExecutorService;

/**
 * 线程管理工具
 */
public class ThreadPoolManager {
    private static final String threadPoolName = "教育BG统一线程池管理";

    /**
     * Created on the first runOnMainThread call and then reused.
     */
    private Handler mainHandler;

    private ThreadPoolManager() {
    }

    private static ThreadPoolManager instance;

    /**
     * Lazy creation with a double check: the lock is taken only while instance is still null, and
     * the inner check stops a second construction.
     */
    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    public interface Callback2 {
        void dealWithCallBack();
    }

    public void runOnIoThread(Callback2 callback) {
        ThreadPoolFactory.Builder2 builder = ThreadPoolFactory.Builder2.ofSingle();
        // The callback runs on the built executor and is not awaited; this method returns before
        // it runs.
        ExecutorService executorService = builder.build();
        executorService.execute(() -> {
            callback.dealWithCallBack();
        });
    }

    public void runOnNamedIoThread(String poolName, Callback2 callback) {
        ThreadPoolFactory.Builder2 builder = ThreadPoolFactory.Builder2.ofSingle();
        // The name is set on the builder before build so that it applies to the executor it
        // returns.
        builder.setPoolName(poolName);
        ExecutorService executorService = builder.build();
        executorService.execute(() -> {
            callback.dealWithCallBack();
        });
    }

    public void runOnDefaultThread(Callback2 callback) {
        // Same flow as runOnIoThread, but the executor comes from the cached builder.
        ThreadPoolFactory.Builder2 builder = ThreadPoolFactory.Builder2.ofCached();
        ExecutorService executorService = builder.build();
        executorService.execute(() -> {
            callback.dealWithCallBack();
        });
    }

    public void runOnNamedDefaultThread(String poolName, Callback2 callback) {
        ThreadPoolFactory.Builder2 builder = ThreadPoolFactory.Builder2.ofCached();
        builder.setPoolName(poolName);
        ExecutorService executorService = builder.build();
        executorService.execute(() -> {
            callback.dealWithCallBack();
        });
    }

    /**
     * 在主线程执行；已在主线程时直接运行，否则投递到主线程 Handler
     */
    public void runOnMainThread(Runnable runnable) {
        try {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            // On the main thread the runnable finishes before this method returns; from any other
            // thread it runs later, when the main looper reaches the post.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                mainHandler.post(runnable);
            }
        } catch (Exception e) {
            // Any exception is passed on to the caller, including one thrown by a runnable run inline.
            String message = e.getMessage();
            throw e;
        }

    }
}
