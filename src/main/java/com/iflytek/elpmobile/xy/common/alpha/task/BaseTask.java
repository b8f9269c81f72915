/*
 * Base for a unit of work whose subclass supplies run(). start moves the state from init to
 * running and sends an internal runnable either to the main-thread handler or to the shared
 * executor from TaskConfig. A background task finishes as soon as run returns. A UI-thread task
 * finishes only when the subclass calls afterRunForOut, which completes it on the executor and can
 * mark it failed. Finishing posts to the main thread, where each registered listener is called and
 * the list is then cleared.
 */
package com.iflytek.elpmobile.xy.common.alpha.task;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.elpmobile.xy.common.alpha.utils.TaskConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseTask implements Runnable {
    /**
     * Shared counter for default names, giving task-0, task-1 and so on across all instances.
     */
    private static final AtomicInteger sCount = new AtomicInteger(0);
    private static final ExecutorService sExecutor = TaskConfig.getExecutor();
    /**
     * Bound to the main looper; UI-thread tasks and every finish notification run through it.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private final String mTaskName;
    private final boolean mIsInUiThread;
    private final List<OnTaskFinishListener> mTaskFinishListeners = new ArrayList<>();

    private long mStartTime;
    private Runnable mInternalRunnable;
    private Object mResult;
    private TaskState mCurrentState;
    /**
     * Starts as success; only onRunComplete(false) changes it to failure.
     */
    private TaskResult mTaskResult = TaskResult.TASK_SUCCESS;

    public interface OnTaskFinishListener {
        void onTaskFinish(BaseTask task, String taskName);
    }


    public BaseTask() {
        this(("task-" + sCount.getAndIncrement()), false);
    }

    public BaseTask(String taskName, boolean isInUiThread) {
        mTaskName = taskName;
        mIsInUiThread = isInUiThread;
        switchState(TaskState.TASK_INIT);
    }

    private void runTask() {
        mStartTime = System.currentTimeMillis();
        switchState(TaskState.TASK_RUNNING);
        run();

        // UI-thread tasks skip this step and wait for the subclass to call afterRunForOut.
        if (!mIsInUiThread) {
            afterRun();
        }
    }

    private void onRunComplete(boolean isSuc) {
        if (!isSuc) {
            setTaskResult(TaskResult.TASK_FAIL);
        }

        afterRun();
    }

    private void afterRun() {
        switchState(TaskState.TASK_FINISH);
        recordTime(System.currentTimeMillis() - mStartTime);

        // Posting here means listeners are always called on the main thread, whichever thread ran
        // the task.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                completeTask();
            }
        });
    }

    private void completeTask() {
        notifyFinished();
        recycle();
    }

    private void notifyFinished() {
        switchState(TaskState.TASK_FINISH);

        if (!mTaskFinishListeners.isEmpty()) {
            final BaseTask task = this;
            for (OnTaskFinishListener listener : mTaskFinishListeners) {
                listener.onTaskFinish(task, mTaskName);
            }

            // Clearing after the loop makes each listener fire at most once per run.
            mTaskFinishListeners.clear();
        }
    }

    private void setTaskResult(TaskResult result) {
        mTaskResult = result;
    }

    /*
    * public APIs
    * */
    public void addOnTaskFinishListener(OnTaskFinishListener listener) {
        // Adding the same listener instance twice has no extra effect; it is still called once.
        if (!mTaskFinishListeners.contains(listener))
            mTaskFinishListeners.add(listener);
    }

    public Object getResult() {
        return mResult;
    }

    public TaskResult getTaskResult() {
        return mTaskResult;
    }

    public boolean isSuccess() {
        return mTaskResult.isSuccess();
    }

    private void recycle() {
        mTaskFinishListeners.clear();
    }

    public synchronized void start() {
        // Each instance can start only once; a second call throws because the state is no longer
        // init.
        if (mCurrentState != TaskState.TASK_INIT) {
            throw new RuntimeException("You try to run task "
                    + mTaskName + " twice, is there a circular dependency?");
        }
        switchState(TaskState.TASK_RUNNING);

        if (mInternalRunnable == null) {
            final BaseTask task = this;
            mInternalRunnable = new Runnable() {
                @Override
                public void run() {
                    task.runTask();
                }
            };
        }

        if (mIsInUiThread) {
            sHandler.post(mInternalRunnable);
        } else {
            sExecutor.execute(mInternalRunnable);
        }
    }

    /*
    * inner used APIs
    * */
    protected void afterRunForOut(boolean isSuc) {
        // Has an effect only for UI-thread tasks. For background tasks runTask has already
        // finished them, so the call does nothing.
        if (mIsInUiThread) {
            final BaseTask task = this;
            final boolean result = isSuc;
            sExecutor.execute(new Runnable() {
                public void run() {
                    task.onRunComplete(result);
                }
            });
        }
    }

    /**
     * Hook that receives the elapsed run time in milliseconds; by default it does nothing.
     */
    protected void recordTime(long timeSpent) {
    }

    protected void setResult(Object result) {
        mResult = result;
    }

    protected void switchState(TaskState state) {
        mCurrentState = state;
    }
}
