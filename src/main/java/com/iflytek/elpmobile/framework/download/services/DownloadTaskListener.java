/*
 * Receives a download task's events: before start, on progress, on error with its cause, and at
 * finish.
 */
package com.iflytek.elpmobile.framework.download.services;

public interface DownloadTaskListener {

    void onPreDownload(DownloadTask task);

    void onDownloadProgress(DownloadTask task);

    void onDownloadError(DownloadTask task, Throwable error);

    void onDownloadFinish(DownloadTask task);

}
