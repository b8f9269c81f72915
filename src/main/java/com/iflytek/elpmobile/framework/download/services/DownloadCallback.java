package com.iflytek.elpmobile.framework.download.services;

/**
 * What a caller of DownloadManager.startDownload hears about its download, on the main thread.
 */
public interface DownloadCallback {

    void onDownloadStart(String url);

    void onDownloadProcess(String url, int percent);

    void onDownloadFinish(String url);

    void onDownloadError(String url, int errorCode);
}
