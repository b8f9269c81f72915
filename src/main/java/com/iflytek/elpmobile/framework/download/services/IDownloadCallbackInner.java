package com.iflytek.elpmobile.framework.download.services;

import java.io.Serializable;

/**
 * The callback DownloadManager hands to DownloadService inside the start intent, so it is
 * Serializable; it forwards to the caller's DownloadCallback.
 */
public interface IDownloadCallbackInner extends Serializable {

    void onDownloadStart(String url);

    void onDownloadProcess(String url, int percent);

    void onDownloadFinish(String url);

    void onDownloadError(String url, int errorCode);
}
