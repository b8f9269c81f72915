/*
 * Handles overflow for a live pool by removing the oldest queued task and calling reject() on it
 * if it implements RunWithReject. It then retries the new task and logs both hash codes with the
 * configured tag.
 */
package com.iflytek.edu.apm.base.thread;

import com.iflytek.edu.apm.base.utils.EDULog;

import java.util.concurrent.ThreadPoolExecutor;

public class EDULogThreadRejectPolicy extends ThreadPoolExecutor.DiscardOldestPolicy {
    private static final String TAG = "EDULogThreadRejectPolicy";
    private String mTag;

    /**
     * 线程池拒绝策略：丢弃队列中最旧的任务并执行新任务
     */
    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
        Runnable rejectId = null;
        if (!e.isShutdown()) {
            //降级拒绝任务策略
            rejectId = e.getQueue().poll();
            if (rejectId instanceof RunWithReject) {
                RunWithReject rjTask = (RunWithReject) rejectId;
                rjTask.reject();
            }
            // On a shut-down pool, the new task is only logged and never run.
            e.execute(r);
        }
        EDULog.e(TAG, "队列已满，执行线程池拒绝策略，弃旧迎新:" + mTag + ",executeId:" + r.hashCode() + ",rejectId:" + (rejectId != null ? +rejectId.hashCode() : null));
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }
}
