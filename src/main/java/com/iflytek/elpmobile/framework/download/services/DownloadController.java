/*
 * Controls downloads keyed by URL: start one with path, name, notification flag and callback, then
 * pause, resume or cancel.
 */
package com.iflytek.elpmobile.framework.download.services;

public interface DownloadController {

    public void startDownload(String url, String filePath, String fileName, boolean showNotification, DownloadCallback listener);

    public void pauseDownload(String url);

    public void resumeDownload(String url);

    public void cancel(String url);

    public void cancelAll();
}
