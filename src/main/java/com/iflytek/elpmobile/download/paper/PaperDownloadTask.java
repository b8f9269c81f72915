/*
 * Download task for a paper. It keeps its own copies of name, directory, URL and callback and
 * hands them to the framework DownloadManager. The overridden setters fill these private fields
 * instead of the inherited ones, so the getters here, not the base fields, show what was set. add
 * starts a download, cancel and pause look the download up by URL, and resume calls add again.
 */
package com.iflytek.elpmobile.download.paper;

import android.content.Context;

import com.iflytek.elpmobile.download.core.DownloadTask;
import com.iflytek.elpmobile.framework.download.services.DownloadCallback;
import com.iflytek.elpmobile.framework.download.services.DownloadManager;

public class PaperDownloadTask extends DownloadTask {

    private static final String TAG = "MJPaperDownloadTask";

    private String            paperName;
    private String            paperStoredDirectoryPath;
    private String            taskUrl;
    private DownloadCallback  callback;

    @Override
    public PaperDownloadTask setmCallback(DownloadCallback mCallback) {
        this.callback = mCallback;
        return this;
    }

    @Override
    public void add(Context appContext) {
        // The URL, directory and name setters must be called first; until then these fields are
        // null.
        DownloadManager.getInstance(appContext).startDownload(taskUrl,
                paperStoredDirectoryPath, paperName, false, callback);
    }

    @Override
    public PaperDownloadTask setmFileName(String mFileName) {
        this.paperName = mFileName;
        return this;
    }

    @Override
    public PaperDownloadTask setmFileStoredDirectoryPath(String mFileStoredDirectoryPath) {
        this.paperStoredDirectoryPath = mFileStoredDirectoryPath;
        return this;
    }

    @Override
    public void cancel(Context appContext) {
        // Cancel and pause find the download by taskUrl, so the URL must match the one given to
        // add.
        DownloadManager.getInstance(appContext).cancel(taskUrl);
    }

    @Override
    public PaperDownloadTask setmTaskUrl(String mTaskUrl) {
        this.taskUrl = mTaskUrl;
        return this;
    }

    public DownloadCallback getmCallback() {
        return callback;
    }

    public String getmPaperName() {
        return paperName;
    }

    public String getmPaperStoredDirectoryPath() {
        return paperStoredDirectoryPath;
    }

    public String getmTaskUrl() {
        return taskUrl;
    }

    @Override
    public void pause(Context appContext) {
        DownloadManager.getInstance(appContext).pauseDownload(taskUrl);
    }

    @Override
    public void resume(Context appContext) {
        // Resuming restarts through add with the same URL, directory, name and callback.
        add(appContext);
    }
}
