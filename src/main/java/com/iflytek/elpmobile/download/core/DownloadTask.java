/*
 * Base for a download job that carries a file name, target directory, URL and callback, set
 * through setters that return the task for chaining. XzxDownloadManager drives the add, cancel,
 * pause and resume methods and passes each one an application context. Subclasses may override the
 * setters to store the values in their own fields instead of these.
 */
package com.iflytek.elpmobile.download.core;

import android.content.Context;

import com.iflytek.elpmobile.framework.download.services.DownloadCallback;

public abstract class DownloadTask {

    protected String mFileName;
    protected String mFileStoredDirectoryPath;
    protected String mTaskUrl;
    protected DownloadCallback mCallback;

    public DownloadTask setmCallback(DownloadCallback mCallback) {
        this.mCallback = mCallback;
        return this;
    }

    public DownloadTask setmFileName(String mFileName) {
        this.mFileName = mFileName;
        return this;
    }

    public DownloadTask setmFileStoredDirectoryPath(String mFileStoredDirectoryPath) {
        this.mFileStoredDirectoryPath = mFileStoredDirectoryPath;
        return this;
    }

    public DownloadTask setmTaskUrl(String mTaskUrl) {
        this.mTaskUrl = mTaskUrl;
        return this;
    }

    /**
     * Called by XzxDownloadManager while it holds its lock, with the application context it keeps.
     */
    public abstract void add(Context appContext);

    public abstract void cancel(Context appContext);

    public abstract void pause(Context appContext);

    public abstract void resume(Context appContext);

}
