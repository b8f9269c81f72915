/*
 * Notifications TaskPool sends once all its tasks finish or when the batch is cancelled.
 */
package com.iflytek.app.zxcorelib.task;

public interface TaskCallback {
    /**
     * 完成回调
     */
    void onFinish();

    /**
     * 超时回调
     */
    void onTimeOut();
}
