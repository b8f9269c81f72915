/*
 * Merges bursts of calls for the same string key into one delayed run on the main thread. debounce
 * and debounceAndThrottle both cancel the runnable already posted for that key, wrap the caller's
 * task, record the wrapper in pendingTasks and post it to a shared main-looper Handler. When a
 * wrapper runs, it drops its own entry before running the task. The throttling variant also stores
 * each actual run time in lastExecuteTimes and ignores calls that arrive within the interval after
 * that run.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 防抖工具类
 * 用于防止用户频繁点击或事件频繁触发
 */
public class DebounceUtil {

    private static final String TAG = "DebounceUtil";

    // 存储每个key对应的待执行Runnable
    private static final Map<String, WeakReference<Runnable>> pendingTasks = new HashMap<>();

    // 存储每个key的最后执行时间
    private static final Map<String, Long> lastExecuteTimes = new HashMap<>();

    /**
     * Bound to the main looper, so every wrapped task runs on the UI thread, whichever thread made
     * the call.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 防抖执行 - 在指定时间内只执行最后一次
     *
     * @param key      防抖唯一标识（用于区分不同的防抖操作）
     * @param delay    延迟时间（毫秒）
     * @param runnable 要执行的任务
     */
    public static void debounce(String key, long delay, @NonNull Runnable runnable) {
        // 清理已被回收的引用
        cleanupReferences();

        // 取消之前的任务
        WeakReference<Runnable> oldRef = pendingTasks.get(key);
        // Cancelling the earlier wrapper is what makes only the last call in a burst run: calls at
        // 0, 100 and 200 ms with delay 300 run the task once, at about 500 ms.
        if (oldRef != null) {
            Runnable oldTask = oldRef.get();
            if (oldTask != null) {
                handler.removeCallbacks(oldTask);
            }
        }

        // 创建新任务
        Runnable newTask = new DebounceRunnable(key, runnable);

        // 使用弱引用保存
        pendingTasks.put(key, new WeakReference<>(newTask));

        // 延迟执行
        handler.postDelayed(newTask, delay);
    }

    /**
     * 节流+防抖
     * 距上次执行未超过节流间隔时忽略，否则延迟执行最后一次
     *
     * @param key      防抖唯一标识
     * @param delay    防抖延迟（毫秒）
     * @param interval 节流间隔（毫秒）
     * @param runnable 要执行的任务
     */
    public static void debounceAndThrottle(String key, long delay, long interval, @NonNull Runnable runnable) {
        // Pruning collected references first stops pendingTasks from keeping keys whose wrappers
        // are gone.
        cleanupReferences();

        long currentTime = System.currentTimeMillis();
        Long lastExecuteTime = lastExecuteTimes.get(key);

        // 检查节流时间
        if (lastExecuteTime != null && (currentTime - lastExecuteTime) < interval) {
            // The window counts from the last actual run. With interval 1000 and a run at t=0, a
            // call at t=500 returns here without touching any pending task, while a call at t=1200
            // is debounced normally; before the first run no time is stored, so no call is
            // ignored.
            return;
        }

        // 取消之前的防抖任务
        WeakReference<Runnable> oldRef = pendingTasks.get(key);
        if (oldRef != null) {
            Runnable oldTask = oldRef.get();
            if (oldTask != null) {
                handler.removeCallbacks(oldTask);
            }
        }

        // 创建新的防抖任务
        Runnable newTask = new ThrottleRunnable(key, runnable);
        pendingTasks.put(key, new WeakReference<>(newTask));

        // 延迟执行
        handler.postDelayed(newTask, delay);
    }

    /**
     * 移除待执行的任务及其最后执行时间
     *
     * @param key 防抖标识
     */
    public static void removeTask(String key) {
        WeakReference<Runnable> ref = pendingTasks.get(key);
        if (ref != null) {
            Runnable task = ref.get();
            if (task != null) {
                handler.removeCallbacks(task);
            }
            pendingTasks.remove(key);
        }
        // Forgetting the run time means the next debounceAndThrottle for this key is not
        // throttled.
        lastExecuteTimes.remove(key);
    }

    /**
     * 清除所有待执行的任务
     */
    public static void clearAllTasks() {
        // Cancels every live posted wrapper, then empties both maps, so the throttle windows for
        // all keys reset as well.
        for (Map.Entry<String, WeakReference<Runnable>> entry : pendingTasks.entrySet()) {
            Runnable task = entry.getValue().get();
            if (task != null) {
                handler.removeCallbacks(task);
            }
        }
        pendingTasks.clear();
        lastExecuteTimes.clear();
    }

    /**
     * 清理已被垃圾回收的引用
     */
    private static void cleanupReferences() {
        // 清理任务引用中已被回收的
        Iterator<Map.Entry<String, WeakReference<Runnable>>> iterator =
                pendingTasks.entrySet().iterator();
        // Iterator.remove is used because removing through the map during iteration would throw
        // ConcurrentModificationException.
        while (iterator.hasNext()) {
            Map.Entry<String, WeakReference<Runnable>> entry = iterator.next();
            if (entry.getValue().get() == null) {
                iterator.remove();
            }
        }
    }

    /**
     * 防抖任务包装类
     */
    private static class DebounceRunnable implements Runnable {
        private final String key;
        private final Runnable task;

        DebounceRunnable(String key, Runnable task) {
            this.key = key;
            this.task = task;
        }

        @Override
        public void run() {
            // The entry is removed before the task runs so that a debounce call made from inside
            // the task keeps its new wrapper instead of having it deleted. Exceptions from the
            // task are logged and not rethrown onto the main looper.
            try {
                // 移除防抖任务记录
                pendingTasks.remove(key);

                // 执行任务
                if (task != null) {
                    task.run();
                }
            } catch (Exception e) {
                String message = "Error executing debounce task for key: " + key;
                Log.e(TAG, message, e);
            }
        }
    }

    /**
     * 节流防抖任务包装类
     */
    private static class ThrottleRunnable implements Runnable {
        private final String key;
        private final Runnable task;

        ThrottleRunnable(String key, Runnable task) {
            this.key = key;
            this.task = task;
        }

        @Override
        public void run() {
            // The time is recorded before the task runs, so the throttle window starts even if the
            // task throws; that exception is caught and logged below.
            try {
                // 移除防抖任务记录
                pendingTasks.remove(key);

                // 更新最后执行时间
                lastExecuteTimes.put(key, System.currentTimeMillis());

                // 执行任务
                if (task != null) {
                    task.run();
                }
            } catch (Exception e) {
                String message = "Error executing throttle task for key: " + key;
                Log.e(TAG, message, e);
            }
        }
    }
}
