/*
 * Runs a batch of TimedTask objects on a fixed-size thread pool and reports the outcome through
 * TaskCallback. addTask queues tasks while the pool is idle, giving each one this controller and
 * the current timeout. startAll submits them all. onTaskDone counts finished tasks and fires
 * onFinish when the count reaches the number of queued tasks. cancel, which a task's timer calls
 * on timeout, shuts the executor down and fires onTimeOut. active and timedOut, changed under
 * stateLock, make a timeout suppress a later onFinish and make a finished batch skip onTimeOut.
 */
package com.iflytek.app.zxcorelib.task;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskPool implements TaskController {
    /**
     * Kept after startAll because its size is the finish target in onTaskDone; only reset clears
     * it.
     */
    private ArrayDeque<TimedTask> pendingTasks;
    private ThreadPoolExecutor executor;
    /**
     * countLock guards finishedCount; onTaskDone takes stateLock inside it, so any new code that
     * needs both locks must take them in that order.
     */
    private final Object countLock;
    private final Object stateLock;
    private int finishedCount;
    private int timeoutMillis;
    private boolean active;
    private boolean timedOut;
    private TaskCallback callback;

    public TaskPool(TaskCallback callback) {
        this.pendingTasks = new ArrayDeque<>();
        int cpuCount = Runtime.getRuntime().availableProcessors();
        this.countLock = new Object();
        this.stateLock = new Object();
        this.finishedCount = 0;
        // 10000 ms is 10 seconds; it is copied into each task in addTask, so changing it later
        // does not affect tasks already added.
        this.timeoutMillis = 10000;
        this.active = false;
        this.timedOut = false;
        this.callback = callback;
        // Core and maximum size both equal the CPU count; on a 4-core device, 4 tasks run and 50
        // wait, so submitting a 55th task at once makes the default policy throw
        // RejectedExecutionException.
        this.executor = new ThreadPoolExecutor(cpuCount, cpuCount, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue(50));
    }

    private void notifyFinished() {
        if (!this.timedOut) {
            try {
                Class.forName("android.os.Build");
                // On a device Build loads and SDK_INT is non-zero, so onFinish is posted to the
                // main looper; otherwise it is called on the current thread.
                if (Build.VERSION.SDK_INT != 0) {
                    (new Handler(Looper.getMainLooper())).post(new Runnable() {
                        @Override
                        public void run() {
                            TaskPool.this.callback.onFinish();
                        }
                    });
                    // Cleared before returning so that a later cancel does not report a timeout
                    // for a batch that has already finished.
                    this.active = false;
                    return;
                }
            } catch (ClassNotFoundException e) {
            }

            this.callback.onFinish();
        }

        this.active = false;
    }

    @Override
    public void cancel() {
        // shutdownNow interrupts running tasks and drops queued ones, and it does so even when the
        // batch is no longer active.
        this.executor.shutdownNow();
        synchronized (this.stateLock) {
            // Only an active batch reports a timeout; setting timedOut stops onFinish when
            // remaining tasks still call onTaskDone.
            if (this.active) {
                this.timedOut = true;
                this.active = false;
                try {
                    Class.forName("android.os.Build");
                    if (Build.VERSION.SDK_INT != 0) {
                        (new Handler(Looper.getMainLooper())).post(new Runnable() {
                            @Override
                            public void run() {
                                TaskPool.this.callback.onTimeOut();
                            }
                        });
                        return;
                    }
                } catch (ClassNotFoundException e) {
                }

                this.callback.onTimeOut();
            }

        }
    }

    @Override
    public void onTaskDone() {
        synchronized (this.countLock) {
            ++this.finishedCount;
            // With 3 tasks queued, onFinish fires on the third call; later calls push the count
            // past the size and trigger nothing.
            if (this.finishedCount == this.pendingTasks.size()) {
                synchronized (this.stateLock) {
                    this.notifyFinished();
                }
            }

        }
    }

    public void addTask(TimedTask task) {
        // While a batch is active the task is silently dropped.
        if (!this.active) {
            task.setController(this);
            task.setTimeoutMillis(this.timeoutMillis);
            this.pendingTasks.add(task);
        }
    }

    /**
     * finishedCount is not cleared here; startAll resets it.
     */
    public void reset() {
        this.executor.shutdownNow();
        this.active = false;
        this.pendingTasks.clear();
    }

    public void startAll() {
        synchronized (this.stateLock) {
            this.active = true;
            this.timedOut = false;
            this.finishedCount = 0;
            // With no tasks, active stays true and no callback ever fires until cancel or reset.
            if (this.pendingTasks.isEmpty()) {
                return;
            }

            Iterator<TimedTask> iterator = this.pendingTasks.iterator();

            while (iterator.hasNext()) {
                TimedTask task = iterator.next();
                // An executor shut down by an earlier cancel or reset rejects submissions, so a
                // new one is built before submitting.
                if (this.executor.isShutdown()) {
                    int cpuCount = Runtime.getRuntime().availableProcessors();
                    this.executor = new ThreadPoolExecutor(cpuCount, cpuCount, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue(50));
                }

                this.executor.submit(task);
            }

        }
    }

    public int getTimeoutMillis() {
        return this.timeoutMillis;
    }

    /**
     * Applies only to tasks added after this call.
     */
    public void setTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }
}
