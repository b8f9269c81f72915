/*
 * Mutable record of one network task's progress, status, reason and result text; AbstractTask sets
 * its process, status and reason and hands it to its listener.
 */
package com.iflytek.elpmobile.framework.utils.network;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.utils.network.model.NetworkStatus;
import com.iflytek.elpmobile.framework.utils.network.model.NetworkStatusReason;

public class TaskInfo {
	private long mStartTime;
	
	private int mProcess;
	
	private NetworkStatus mNetworkStatus;
	
	private NetworkStatusReason mNetworkReason;
	
	private String mResult;
	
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
	
	public long getStartTime() {
		// Returns elapsed milliseconds since creation, not the start time: created at 1000 and
		// read at 4000, it gives 3000.
		return System.currentTimeMillis() - mStartTime;
	}
	
	public NetworkStatus getStatus() {
		return mNetworkStatus;
	}
	
	public boolean isEmpty() {
		// True when no result has been set or the result is an empty string.
		return TextUtils.isEmpty(mResult);
	}
	
	public void setProcess(int process) {
		mProcess = process;
	}
	
	public void setReason(NetworkStatusReason reason) {
		mNetworkReason= reason;
	}
	
	public void setResult(String result) {
		mResult = result;
	}
	
	public void setStatus(NetworkStatus status) {
		mNetworkStatus = status;
	}	
}
