/*
 * Runs tasks one after another and stops at the first failure. start copies the configured list
 * into a work queue and starts its head. Each finish comes back through onChildTaskFinish, which
 * starts the next task on success or reports failure along with the failed task's result. Once the
 * queue is empty, the listener gets success with a null object.
 */
package com.iflytek.elpmobile.xy.common.alpha.serial;

import com.iflytek.elpmobile.xy.common.alpha.task.BaseTask;
import com.iflytek.elpmobile.xy.common.alpha.task.TaskResult;
import com.iflytek.elpmobile.xy.common.alpha.task.TaskState;

import java.util.ArrayList;
import java.util.List;

public class SerialTaskProject {
    private final OnProjectFinishListener mOnProjectFinishListener;
    private final List<BaseTask> mExtraTaskList = new ArrayList<>();
    private final List<BaseTask> mRemainTaskList = new ArrayList<>();

    private TaskState mCurrentState;
    private BaseTask.OnTaskFinishListener mOnTaskFinishListener;

    public SerialTaskProject(OnProjectFinishListener listener) {
        mOnProjectFinishListener = listener;
        mCurrentState = TaskState.TASK_INIT;
    }

    private void onChildTaskFinish(BaseTask task, String taskName) {
        synchronized (this) {
            if (task.isSuccess()) {
                // The same listener instance is passed along, so each later task reports back here
                // too.
                nextTask(mOnTaskFinishListener);
            } else if (mOnProjectFinishListener != null){
                // On failure the remaining queued tasks are never started.
                mOnProjectFinishListener.onProtectFinish(TaskResult.TASK_FAIL, task.getResult());
            }
        }
    }

    private void nextTask(BaseTask.OnTaskFinishListener listener) {
        if (mRemainTaskList.isEmpty()) {
            if (mOnProjectFinishListener != null) {
                mOnProjectFinishListener.onProtectFinish(TaskResult.TASK_SUCCESS, null);
            }
        } else {
            final BaseTask nextTask = mRemainTaskList.get(0);

            nextTask.addOnTaskFinishListener(listener);
            // The task leaves the queue before it starts, so when its finish calls nextTask, the
            // head is already the following task.
            mRemainTaskList.remove(nextTask);
            nextTask.start();
        }
    }

    public void afterTask(BaseTask task) {
        mExtraTaskList.add(task);
    }

    public void beforeTask(BaseTask task) {
        // beforeTask inserts at the front. For example, afterTask(A) followed by beforeTask(B)
        // runs B, then A.
        mExtraTaskList.add(0, task);
    }

    public void start() {
        if (!mExtraTaskList.isEmpty()
                && TaskState.TASK_RUNNING != mCurrentState) {
            mCurrentState = TaskState.TASK_RUNNING;

            final SerialTaskProject project = this;
            mOnTaskFinishListener = new BaseTask.OnTaskFinishListener() {

                @Override
                public void onTaskFinish(final BaseTask task, final String name) {
                    project.onChildTaskFinish(task, name);
                }
            };
            // The queue is refilled from the configured list each time, so consuming it leaves
            // mExtraTaskList intact.
            mRemainTaskList.clear();
            mRemainTaskList.addAll(mExtraTaskList);
            nextTask(mOnTaskFinishListener);
        }
    }

    public interface OnProjectFinishListener {
        void onProtectFinish(TaskResult result, Object object);
    }
}
