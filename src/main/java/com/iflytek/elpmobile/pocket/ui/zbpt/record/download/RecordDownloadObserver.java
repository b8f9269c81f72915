/*
 * Callbacks that push a recorded section's download state changes to listeners; each callback
 * passes the section's RecordDownloadInfo, and the progress callback also passes a value.
 */
package com.iflytek.elpmobile.pocket.ui.zbpt.record.download;

/**
 * 观察者模式
 */

public interface RecordDownloadObserver {

    void onDownloadStarted(RecordDownloadInfo downloadInfo);

    void onDownloadStopped(RecordDownloadInfo downloadInfo);

    void onDownloadFinished(RecordDownloadInfo downloadInfo);

    void onDownloadProgress(RecordDownloadInfo downloadInfo, int progress);

    void onDownloadError(RecordDownloadInfo downloadInfo);

    void onDownloadReset(RecordDownloadInfo downloadInfo);

}
