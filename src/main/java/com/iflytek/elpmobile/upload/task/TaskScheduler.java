/*
 * Runs background Task objects on shared thread pools and delivers their results on the Android
 * main thread or on a chosen executor. Pools are created lazily for each pool type and thread
 * priority and cached in poolMap; submit always uses the type -4 pool at normal priority. schedule
 * registers each task in runningTasks so the same task cannot be queued twice, and the task
 * removes itself in onTaskFinished once its result or error callback has run. Every report path
 * first moves the task out of state 1, so a one-shot task's body runs at most once and reports at
 * most one of result or error.
 */
package com.iflytek.elpmobile.upload.task;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class TaskScheduler {
    /**
     * Created lazily by getMainExecutor; it forwards every runnable to runOnMainThread.
     */
    private static Executor mainExecutor;
    /**
     * Bound to the main looper when the class loads, so anything posted through it runs on the
     * main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A pool cache keyed first by pool type and then by thread priority; the outer HashMap is only
     * read or written while holding the lock on poolMap.
     */
    private static final Map<Integer, Map<Integer, ExecutorService>> poolMap = new HashMap();
    /**
     * Maps each submitted task to its pool. While a task has an entry here, resubmitting it does
     * nothing, until onTaskFinished removes the entry.
     */
    private static final Map<Task, ExecutorService> runningTasks = new ConcurrentHashMap();
    /**
     * Sizes the cpu (-8) and io (-4) pools in createPool.
     */
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * A single shared Timer thread fires the delayed and periodic submissions made by schedule.
     */
    private static final Timer timer = new Timer();

    /**
     * Every caller asks for normal-priority threads, so all callers share one pool per type.
     */
    private static ExecutorService getPool(int poolType) {
        return getOrCreatePool(poolType, Thread.NORM_PRIORITY);
    }

    /**
     * Looks up or builds the pool for a type and priority under a single lock, so two threads
     * asking at the same moment get the same pool rather than two separate ones.
     */
    private static ExecutorService getOrCreatePool(int poolType, int internalPriority) {
        ExecutorService result;
        synchronized(poolMap) {
            Map<Integer, ExecutorService> pools = poolMap.get(poolType);
            ExecutorService pool;
            if (pools == null) {
                pools = new ConcurrentHashMap();
                pool = TaskScheduler.TaskThreadPool.createPool(poolType, internalPriority);
                pools.put(internalPriority, pool);
                poolMap.put(poolType, pools);
            } else {
                pool = pools.get(internalPriority);
                if (pool == null) {
                    pool = TaskScheduler.TaskThreadPool.createPool(poolType, internalPriority);
                    pools.put(internalPriority, pool);
                }
            }

            result = pool;
        }

        return result;
    }

    /**
     * Runs the task once, as soon as possible, on the io pool (type -4); submitting a task that is
     * still registered in runningTasks has no effect.
     */
    public static <T> void submit(final TaskScheduler.Task<T> task) {
        submitToPool(getPool(-4), task);
    }

    /**
     * On the main thread the runnable runs synchronously before this method returns; on any other
     * thread it is queued to the main looper and runs later.
     */
    public static void runOnMainThread(final Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }

    }

    private static <T> void submitToPool(final ExecutorService pool, final TaskScheduler.Task<T> task) {
        schedule(pool, task, 0L, 0L, null);
    }

    /**
     * A period of 0 with a delay of 0 executes the task now. A period of 0 with a delay fires once
     * from the shared timer. A nonzero period marks the task scheduled and re-executes it at a
     * fixed rate. The check-and-put on runningTasks is synchronized so that two concurrent
     * submissions of the same task cannot both get through.
     */
    private static <T> void schedule(final ExecutorService pool, final TaskScheduler.Task<T> task, long initialDelay, final long period, final TimeUnit unit) {
        synchronized(runningTasks) {
            if (runningTasks.get(task) != null) {
                return;
            }

            runningTasks.put(task, pool);
        }

        if (period == 0L) {
            if (initialDelay == 0L) {
                pool.execute(task);
            } else {
                TimerTask timerTask = new TimerTask() {
                    public void run() {
                        pool.execute(task);
                    }
                };
                // unit is read only on the delayed and periodic paths; submitToPool passes null
                // together with a delay and period of zero, so it never reaches this line.
                timer.schedule(timerTask, unit.toMillis(initialDelay));
            }
        } else {
            // Must be set before the first execution so that run takes the repeating path, which
            // keeps the state at 1 between runs.
            task.setScheduled(true);
            TimerTask timerTask = new TimerTask() {
                public void run() {
                    pool.execute(task);
                }
            };
            timer.scheduleAtFixedRate(timerTask, unit.toMillis(initialDelay), unit.toMillis(period));
        }
    }

    private static Executor getMainExecutor() {
        if (mainExecutor == null) {
            mainExecutor = new Executor() {
                public void execute(@NonNull Runnable runnable) {
                    TaskScheduler.runOnMainThread(runnable);
                }
            };
        }

        return mainExecutor;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * A ThreadPoolExecutor wired to a TaskQueue that can refuse offers, so a pool can grow toward
     * its maximum size before queueing. activeCount tracks commands that have been handed in but
     * have not yet finished.
     */
    static final class TaskThreadPool extends ThreadPoolExecutor {
        private final AtomicInteger activeCount = new AtomicInteger();
        private TaskScheduler.TaskQueue workQueue;

        TaskThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, TaskScheduler.TaskQueue workQueue, ThreadFactory threadFactory) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
            // The queue needs its pool so that offer can compare the current thread count with the
            // maximum.
            workQueue.pool = this;
            this.workQueue = workQueue;
        }

        /**
         * Negative types select a preset, and any other value is taken as a fixed thread count.
         * With 4 processors, -8 gives 5 core and 9 maximum threads, -4 gives 9 and 9, -2 gives 0
         * up to 128 threads kept alive for 60 seconds, -1 gives one thread, and 3 gives exactly 3.
         * A type of 0 or any other negative value makes the ThreadPoolExecutor constructor throw
         * IllegalArgumentException.
         */
        private static ExecutorService createPool(int poolType, int priority) {
            switch (poolType) {
                case -8:
                    // TaskQueue(true) makes this pool add threads up to its maximum before it
                    // queues anything.
                    return new TaskScheduler.TaskThreadPool(TaskScheduler.cpuCount + 1, TaskScheduler.cpuCount * 2 + 1, 30L, TimeUnit.SECONDS, new TaskScheduler.TaskQueue(true), new TaskScheduler.NamedThreadFactory("cpu", priority));
                case -4:
                    // Core equals maximum and the queue accepts every offer, so this pool runs a
                    // fixed 2 × cpuCount + 1 threads and queues the rest without limit.
                    return new TaskScheduler.TaskThreadPool(TaskScheduler.cpuCount * 2 + 1, TaskScheduler.cpuCount * 2 + 1, 30L, TimeUnit.SECONDS, new TaskScheduler.TaskQueue(), new TaskScheduler.NamedThreadFactory("io", priority));
                case -2:
                    return new TaskScheduler.TaskThreadPool(0, 128, 60L, TimeUnit.SECONDS, new TaskScheduler.TaskQueue(true), new TaskScheduler.NamedThreadFactory("cached", priority));
                case -1:
                    return new TaskScheduler.TaskThreadPool(1, 1, 0L, TimeUnit.MILLISECONDS, new TaskScheduler.TaskQueue(), new TaskScheduler.NamedThreadFactory("single", priority));
                default:
                    return new TaskScheduler.TaskThreadPool(poolType, poolType, 0L, TimeUnit.MILLISECONDS, new TaskScheduler.TaskQueue(), new TaskScheduler.NamedThreadFactory("fixed(" + poolType + ")", priority));
            }
        }

        /**
         * Balances the increment made in execute once the command has run, whether or not it
         * threw.
         */
        protected void afterExecute(Runnable r, Throwable t) {
            this.activeCount.decrementAndGet();
            super.afterExecute(r, t);
        }

        /**
         * Commands given to a shut-down pool are dropped without notice. A rejection only comes
         * after the queue has refused and the pool is already at maximum size; at that size offer
         * no longer refuses, so the fallback on the rejected path puts the command on the queue.
         */
        public void execute(@NonNull Runnable command) {
            if (!this.isShutdown()) {
                this.activeCount.incrementAndGet();

                try {
                    super.execute(command);
                } catch (RejectedExecutionException rejected) {
                    this.workQueue.offer(command);
                } catch (Throwable error) {
                    // Any other failure means the command will never run, so the count is taken
                    // back.
                    this.activeCount.decrementAndGet();
                }

            }
        }
    }

    private static final class TaskQueue extends LinkedBlockingQueue<Runnable> {
        /**
         * Assigned by the TaskThreadPool constructor after the queue exists; while it is null,
         * offer always queues.
         */
        private volatile TaskScheduler.TaskThreadPool pool;
        /**
         * The queue length at which offers start being declined while the pool can still grow. The
         * default Integer.MAX_VALUE means offers are effectively always accepted, and 0 means they
         * are declined whenever the pool is below its maximum size.
         */
        private int pendingThreshold = Integer.MAX_VALUE;

        TaskQueue() {
        }

        TaskQueue(boolean addSubThreadFirstThenAddQueue) {
            if (addSubThreadFirstThenAddQueue) {
                this.pendingThreshold = 0;
            }

        }

        // Refusing the offer makes the pool start another thread while it is below its maximum size.
        public boolean offer(@NonNull Runnable runnable) {
            // Example for the cached pool (threshold 0, maximum 128): with 5 threads running,
            // offer returns false and the pool starts a sixth thread; with 128 threads running,
            // the task is queued.
            return this.pendingThreshold <= this.size() && this.pool != null && this.pool.getPoolSize() < this.pool.getMaximumPoolSize() ? false : super.offer(runnable);
        }
    }

    /**
     * The long value this class extends is the per-factory thread counter, starting at 0, while
     * poolNumber numbers factories across the process starting at 1. For example, an "io" factory
     * that drew pool number 2 names its threads io-pool-2-thread-0, io-pool-2-thread-1, and so on.
     */
    static final class NamedThreadFactory extends AtomicLong implements ThreadFactory {
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final String namePrefix;
        private final int priority;
        private final boolean daemon;

        NamedThreadFactory(String mName, int priority) {
            this(mName, priority, false);
        }

        NamedThreadFactory(String mName, int priority, boolean daemon) {
            this.namePrefix = mName + "-pool-" + poolNumber.getAndIncrement() + "-thread-";
            this.priority = priority;
            this.daemon = daemon;
        }

        public Thread newThread(@NonNull Runnable r) {
            // Any Throwable escaping the runnable is caught and discarded here, and the thread
            // then ends normally.
            Thread thread = new Thread(r, this.namePrefix + this.getAndIncrement()) {
                public void run() {
                    try {
                        super.run();
                    } catch (Throwable ignored) {
                    }

                }
            };
            // createPool uses the two-argument constructor, so pool threads are never daemons.
            thread.setDaemon(this.daemon);
            thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                public void uncaughtException(Thread t, Throwable e) {
                    System.out.println(e);
                }
            });
            // The priority comes from getOrCreatePool; Thread.setPriority throws
            // IllegalArgumentException for values outside Thread.MIN_PRIORITY to
            // Thread.MAX_PRIORITY.
            thread.setPriority(this.priority);
            return thread;
        }
    }

    /**
     * Gives onError an empty body, so subclasses only need doInBackground and onResult; errors are
     * then discarded.
     */
    public abstract static class SimpleTask<T> extends TaskScheduler.Task<T> {
        public void onError(Throwable error) {
        }
    }

    /**
     * Subclasses supply doInBackground, which runs on a pool thread, and onResult or onError,
     * which run on the task's executor, the main thread unless an executor is set.
     */
    public abstract static class Task<T> implements Runnable {
        /**
         * Set by schedule for periodic tasks only; it selects the repeating path in run.
         */
        private volatile boolean scheduled;
        /**
         * The thread running doInBackground; interruptTask interrupts it.
         */
        private volatile Thread runningThread;
        /**
         * Created per run only for one-shot tasks that have a timeout listener, and cancelled in
         * onTaskFinished.
         */
        private Timer timeoutTimer;
        private long timeoutMillis;
        private Executor executor;
        private TimeoutListener timeoutListener;
        // 0 = new, 1 = running, 2 = failed, 3 = succeeded, 6 = interrupted; anything above 1 is finished.
        private final AtomicInteger state = new AtomicInteger(0);

        public Task() {
        }

        private void setScheduled(boolean isSchedule) {
            this.scheduled = isSchedule;
        }

        private Executor getExecutor() {
            return this.executor == null ? TaskScheduler.getMainExecutor() : this.executor;
        }

        /**
         * Moves the state to 6 only if the task has not finished, and the lock on state keeps that
         * check and set together. Interrupting only stops doInBackground if it reacts to
         * interruption; either way, any later result or error is suppressed because its
         * compareAndSet from 1 fails.
         */
        private void interruptTask() {
            synchronized(this.state) {
                if (this.state.get() > 1) {
                    return;
                }

                this.state.set(6);
            }

            if (this.runningThread != null) {
                this.runningThread.interrupt();
            }

        }

        public boolean isFinished() {
            return this.state.get() > 1;
        }

        /**
         * Runs after onResult or onError on the executor, or on the timeout timer thread after
         * onTimeout. An override that skips super leaves the task in runningTasks, which blocks
         * resubmission, and leaves its timeout timer uncancelled.
         */
        @CallSuper
        protected void onTaskFinished() {
            TaskScheduler.runningTasks.remove(this);
            if (this.timeoutTimer != null) {
                this.timeoutTimer.cancel();
                this.timeoutTimer = null;
                this.timeoutListener = null;
            }

        }

        public abstract void onResult(T result);

        public abstract void onError(Throwable error);

        public abstract T doInBackground() throws Throwable;

        public void run() {
            // On the periodic path the first run claims state 0→1 and records the thread. Later
            // runs proceed only while the state is still 1, so an error or an interrupt stops
            // every further run.
            if (this.scheduled) {
                if (this.runningThread == null) {
                    if (!this.state.compareAndSet(0, 1)) {
                        return;
                    }

                    this.runningThread = Thread.currentThread();
                    if (this.timeoutListener != null) {
                    }
                } else if (this.state.get() != 1) {
                    return;
                }
            } else {
                // A second execution of the same one-shot task, or one after a timeout, fails this
                // compareAndSet and returns without running doInBackground.
                if (!this.state.compareAndSet(0, 1)) {
                    return;
                }

                this.runningThread = Thread.currentThread();
                // Example: with timeoutMillis 5000 and a doInBackground that takes 8000 ms, the
                // timer at 5000 ms sets state 6, interrupts the worker and calls onTimeout on the
                // timer thread. When doInBackground later returns, compareAndSet(1, 3) fails and
                // onResult is never called.
                if (this.timeoutListener != null) {
                    this.timeoutTimer = new Timer();
                    TimerTask timerTask = new TimerTask() {
                        public void run() {
                            if (!Task.this.isFinished() && Task.this.timeoutListener != null) {
                                Task.this.interruptTask();
                                Task.this.timeoutListener.onTimeout();
                                Task.this.onTaskFinished();
                            }

                        }
                    };
                    this.timeoutTimer.schedule(timerTask, this.timeoutMillis);
                }
            }

            try {
                final T result = this.doInBackground();
                // Periodic results are posted after every run while the state stays 1;
                // onTaskFinished is not called here, so the task stays registered in runningTasks.
                if (this.scheduled) {
                    if (this.state.get() != 1) {
                        return;
                    }

                    this.getExecutor().execute(new Runnable() {
                        public void run() {
                            Task.this.onResult(result);
                        }
                    });
                } else {
                    // Claiming state 3 before posting makes isFinished true, so the timeout task
                    // and interruptTask both treat the task as done.
                    if (!this.state.compareAndSet(1, 3)) {
                        return;
                    }

                    this.getExecutor().execute(new Runnable() {
                        public void run() {
                            Task.this.onResult(result);
                            Task.this.onTaskFinished();
                        }
                    });
                }
            } catch (final Throwable error) {
                // An exception thrown after a timeout or interrupt is dropped because the state is
                // no longer 1; for a periodic task, state 2 stops all later runs.
                if (!this.state.compareAndSet(1, 2)) {
                    return;
                }

                this.getExecutor().execute(new Runnable() {
                    public void run() {
                        Task.this.onError(error);
                        Task.this.onTaskFinished();
                    }
                });
            }

        }

        /**
         * onTimeout is called on the task's own timer thread, not on the task's executor.
         */
        public interface TimeoutListener {
            void onTimeout();
        }
    }
}
