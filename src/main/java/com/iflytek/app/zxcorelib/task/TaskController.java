/*
 * Interface through which TimedTask reports that it is done or asks its owning pool to cancel the
 * batch.
 */
package com.iflytek.app.zxcorelib.task;

public interface TaskController {
    /**
     * 取消任务的执行
     */
    void cancel();

    /**
     * 任务执行结束后调用
     */
    void onTaskDone();
}
