/*
 * Lifecycle of a task or project: initial, running, then finished.
 */
package com.iflytek.elpmobile.xy.common.alpha.task;

public enum TaskState {
    TASK_INIT, TASK_RUNNING, TASK_FINISH;
}
