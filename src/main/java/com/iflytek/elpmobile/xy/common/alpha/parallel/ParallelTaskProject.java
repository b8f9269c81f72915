/*
 * Runs a group of tasks at the same time and reports one combined result once all of them have
 * finished. start marks the project as running, gives every added task the same finish listener
 * and starts each task. Each finish goes to onChildTaskFinish, which counts completions while
 * holding the project's lock. When the count reaches the list size, the state becomes finished,
 * the counter is reset, and the listener gets failure if any task reports failure, or success
 * otherwise.
 */
package com.iflytek.elpmobile.xy.common.alpha.parallel;

import com.iflytek.elpmobile.xy.common.alpha.task.BaseTask;
import com.iflytek.elpmobile.xy.common.alpha.task.TaskResult;
import com.iflytek.elpmobile.xy.common.alpha.task.TaskState;

import java.util.ArrayList;
import java.util.List;

public class ParallelTaskProject {
    private final OnProjectFinishListener mOnProjectFinishListener;
    private final List<BaseTask> mExtraTaskList = new ArrayList<>();

    private TaskState mCurrentState;
    private int mCurrentCount = 0;

    public ParallelTaskProject(OnProjectFinishListener listener) {
        mOnProjectFinishListener = listener;
        mCurrentState = TaskState.TASK_INIT;
    }

    private void onChildTaskFinish(BaseTask task, String taskName) {
        synchronized (this) {
            mCurrentCount++;

            // With three tasks, the first two completions only raise the count and the third sends
            // the report. The comparison uses the size of the list at that moment.
            if (mCurrentCount == mExtraTaskList.size()) {
                mCurrentState = TaskState.TASK_FINISH;
                // Resetting here lets a later run count from zero again.
                mCurrentCount = 0;

                if (mOnProjectFinishListener == null) {
                    return;
                }

                for (BaseTask t : mExtraTaskList) {
                    if (TaskResult.TASK_FAIL == t.getTaskResult()) {
                        mOnProjectFinishListener.onProtectFinish(TaskResult.TASK_FAIL);
                        return;
                    }
                }
                mOnProjectFinishListener.onProtectFinish(TaskResult.TASK_SUCCESS);
            }
        }
    }

    public void addTask(BaseTask task) {
        mExtraTaskList.add(task);
    }

    public void start() {
        // An empty project, or one that is already running, ignores the call, so an empty project
        // never reports.
        if (!mExtraTaskList.isEmpty()
                && TaskState.TASK_RUNNING != mCurrentState) {

            mCurrentState = TaskState.TASK_RUNNING;

            final ParallelTaskProject project = this;
            final BaseTask.OnTaskFinishListener listener = new BaseTask.OnTaskFinishListener() {

                @Override
                public void onTaskFinish(final BaseTask task, final String name) {
                    project.onChildTaskFinish(task, name);
                }
            };
            for (BaseTask task : mExtraTaskList) {
                task.addOnTaskFinishListener(listener);
                task.start();
            }
        }
    }

    public interface OnProjectFinishListener {
        void onProtectFinish(TaskResult result);
    }
}
