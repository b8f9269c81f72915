package com.iflytek.elpmobile.filedownload.state;

/**
 * Per-task download events keyed by taskId. FileDownloadManager delivers them on the UI thread.
 * onProgress gets a whole-number percentage string, and onError from the manager always gets -1.
 */
public interface FileStateListener {


	/**
	 * @param taskId id of the task.
	 *
	 * <pre>
	 * <code>downloadListener</code> is our listener, we will call some method of it.
	 * <code>start</code> used to notify the user of download task  start.
	 * </pre>
	 */
	public void onStart(String taskId);

	/**
	 * Also fired when the progress wrapper reports a failure. The call stays registered in the
	 * manager.
	 */
	public void onPause(String taskId);

	/**
	 * @param taskId id of the task.
	 *
	 * <pre>
	 * <code>downloadListener</code> is our listener, we will call some method of it.
	 * <code>success</code> tells the user that the download success.
	 * </pre>
	 */
	public void onSuccess(String taskId);

	/**
	 * msg is our progress.
	 * @param msg
	 */
	public void onProgress(String msg);

	/**
	 * @param taskId id of the task.
	 * @param failedState the state of the task when failed.
	 *
	 * <pre>
	 * <code>downloadListener</code> is our listener, we will call some method of it.
	 * <code>failed</code> tells the user that the download failed. We should give a state for failed.
	 * </pre>
	 */
	public void onError(String taskId,int failedState);

	/**
	 * @param taskId id of the task.
	 *
	 * <pre>
	 * <code>downloadListener</code> is our listener, we will call some method of it.
	 * <code>cancel</code> tells the user that the download is cancelled.
	 * </pre>
	 */
	public void onCancel(String taskId);

}
