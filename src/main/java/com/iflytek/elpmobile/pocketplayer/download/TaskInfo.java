/*
 * Holds one network task's state: a result string, a NetworkStatus, a NetworkStatusReason, a
 * progress integer and the moment it started. Callers fill it through the setters and read it back
 * through the getters. It is the value handed to NetworkStatusListener.onProcess. Status, reason
 * and result stay null, and progress stays 0, until their setters are called.
 */
package com.iflytek.elpmobile.pocketplayer.download;

import android.text.TextUtils;

/**
 * 网络任务信息
 */

public class TaskInfo {
    private String mResult;
    /**
     * Fixed by the constructor with no setter; getStartTime subtracts it from
     * System.currentTimeMillis, so callers must pass a value on that same millisecond clock.
     */
    private long mStartTime;
    private NetworkStatus mNetworkStatus;
    private NetworkStatusReason mNetworkReason;
    private int mProcess;

    public TaskInfo(long startTime) {
        mStartTime = startTime;
    }

    public int getProcess() {
        return mProcess;
    }

    public NetworkStatusReason getReason() {
        return mNetworkReason;
    }

    public String getResult() {
        return mResult;
    }

    /**
     * Returns elapsed milliseconds, not the start time, e.g. created with 1000 and read at 4500
     * gives 3500.
     */
    public long getStartTime() {
        long time = System.currentTimeMillis() - mStartTime;
        return time;
    }

    public NetworkStatus getStatus() {
        return mNetworkStatus;
    }

    /**
     * True when no result was set or the result is "".
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(mResult);
    }

    public void setProcess(int process) {
        mProcess = process;
    }

    public void setReason(NetworkStatusReason networkReason) {
        mNetworkReason = networkReason;
    }

    public void setResult(String result) {
        mResult = result;
    }

    public void setStatus(NetworkStatus networkStatus) {
        mNetworkStatus = networkStatus;
    }
}
