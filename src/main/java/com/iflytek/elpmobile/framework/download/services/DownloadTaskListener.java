package com.iflytek.elpmobile.framework.download.services;

/**
 * Lifecycle callbacks for a download; each one receives the task it concerns.
 */
public interface DownloadTaskListener {

    void onStart(DownloadTask task);

    void onError(DownloadTask task, Throwable error);

    void onComplete(DownloadTask task);

    void onCancel(DownloadTask task);
}
