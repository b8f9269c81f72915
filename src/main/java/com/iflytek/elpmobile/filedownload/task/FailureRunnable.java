/*
 * Reports a progress-wrapper failure to the listener as onPause on the UI thread, and leaves the
 * task in taskCalls.
 */
package com.iflytek.elpmobile.filedownload.task;

class FailureRunnable implements Runnable{

    final ProgressCallback progressCallback;

    FailureRunnable(ProgressCallback progressCallback){
        this.progressCallback = progressCallback;
    }

    @Override
    public void run() {
        progressCallback.responseCallback.listener.onPause(progressCallback.responseCallback.taskId);
    }
}
