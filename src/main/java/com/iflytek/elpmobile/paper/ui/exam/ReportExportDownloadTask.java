/*
 * Wraps one report PDF download for DownloadManager: callers chain the setters to supply URL,
 * directory, file name and callback, then call add to start it. Pause and cancel pass mTaskUrl to
 * the manager, and resume starts the same download again.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;

import com.iflytek.elpmobile.download.core.DownloadTask;
import com.iflytek.elpmobile.framework.download.services.DownloadCallback;
import com.iflytek.elpmobile.framework.download.services.DownloadManager;

public class ReportExportDownloadTask extends DownloadTask {

    private static final String TAG = "ReportExportDownloadTas";
    private String mTaskUrl;
    private String mPaperStoredDirectoryPath;
    private String mPaperName;
    private DownloadCallback mCallback;

    @Override
    public void add(Context context) {
        // Locks on the shared manager instance so two tasks cannot start downloads through it at
        // the same moment; the fields must all be set before this call.
        synchronized (DownloadManager.getInstance(context)) {
            DownloadManager.getInstance(context).startDownload(mTaskUrl,
                    mPaperStoredDirectoryPath,
                    mPaperName,
                    false,
                    mCallback);
        }
    }

    @Override
    public void cancel(Context context) {
        DownloadManager.getInstance(context).cancel(mTaskUrl);
    }

    public DownloadCallback getmCallback() {
        return mCallback;
    }

    public String getmPaperName() {
        return mPaperName;
    }

    public String getmPaperStoredDirectoryPath() {
        return mPaperStoredDirectoryPath;
    }

    public String getmTaskUrl() {
        return mTaskUrl;
    }

    @Override
    public void pause(Context context) {
        DownloadManager.getInstance(context).pauseDownload(mTaskUrl);
    }

    @Override
    public void resume(Context context) {
        // Resume issues the same start request as add, with the same URL, directory, name and
        // callback.
        add(context);
    }

    /**
     * Each setter returns this so calls can be chained, as handleDownloadPdf does.
     */
    @Override
    public ReportExportDownloadTask setmCallback(DownloadCallback mCallback) {
        this.mCallback = mCallback;
        return this;
    }

    @Override
    public ReportExportDownloadTask setmFileName(String mPaperName) {
        this.mPaperName = mPaperName;
        return this;
    }

    @Override
    public ReportExportDownloadTask setmFileStoredDirectoryPath(String mPaperStoredDirectoryPath) {
        this.mPaperStoredDirectoryPath = mPaperStoredDirectoryPath;
        return this;
    }

    @Override
    public ReportExportDownloadTask setmTaskUrl(String mTaskUrl) {
        this.mTaskUrl = mTaskUrl;
        return this;
    }
}
