/*
 * Callback that receives a TaskInfo carrying a task's current status, reason and progress.
 */
package com.iflytek.elpmobile.pocketplayer.download;

/**
 * network的状态监听器
 */
public interface NetworkStatusListener {
    void onProcess(TaskInfo taskWorker);
}
