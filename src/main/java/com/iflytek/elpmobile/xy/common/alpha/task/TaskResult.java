/*
 * Outcome of a task or a project: success or failure.
 */
package com.iflytek.elpmobile.xy.common.alpha.task;

public enum TaskResult {
    TASK_SUCCESS, TASK_FAIL;

    public boolean isSuccess() {
        return TASK_SUCCESS == this ? true : false;
    }
}
