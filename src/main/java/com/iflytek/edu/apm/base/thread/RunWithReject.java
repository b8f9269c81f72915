/*
 * Task whose reject() is called when dropped from a full pool queue.
 */
package com.iflytek.edu.apm.base.thread;

/**
 * 被线程池拒绝策略丢弃时会收到回调的任务
 **/

public interface RunWithReject extends Runnable {
    @Override
    void run();

    void reject();
}
