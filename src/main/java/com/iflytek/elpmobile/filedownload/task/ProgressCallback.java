/*
 * Forwards progress-wrapper events from the download thread to the UI thread. Progress goes out as
 * a ProgressRunnable carrying only the fraction, and failures go out as a FailureRunnable.
 */
package com.iflytek.elpmobile.filedownload.task;

import com.blankj.utilcode.util.ThreadUtils;
import com.iflytek.elpmobile.framework.progress.ProgressListener;

class ProgressCallback extends ProgressListener {

    final DownloadResponseCallback responseCallback;

    ProgressCallback(DownloadResponseCallback responseCallback) {
        this.responseCallback = responseCallback;
    }

    @Override
    public void onProgress(long totalSize, long readSize, float progress, float speed) {
        // Total size, bytes read and speed are dropped.
        ThreadUtils.runOnUiThread(new ProgressRunnable(this, progress));
    }

    @Override
    public void onFailure(long errorCode) {
        ThreadUtils.runOnUiThread(new FailureRunnable(this));
    }
}
