/*
 * Callbacks for a download's start, success, progress text and failure code.
 */
package com.iflytek.elpmobile.filedownload.state;

public interface DownloadListener2 {


	public void onStart();

	public void onSuccess();

	public void onProgress(String msg);

	public void onFailure(int failedState);

}
