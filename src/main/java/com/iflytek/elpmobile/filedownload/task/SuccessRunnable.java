/*
 * On the UI thread, drops the task from taskCalls before calling onSuccess, so isDownloading
 * already returns false inside the listener.
 */
package com.iflytek.elpmobile.filedownload.task;

class SuccessRunnable implements Runnable{

    final DownloadResponseCallback responseCallback;

    SuccessRunnable(DownloadResponseCallback responseCallback){
        this.responseCallback = responseCallback;
    }

    @Override
    public void run() {
        responseCallback.manager.taskCalls.remove(responseCallback.taskId);
        responseCallback.listener.onSuccess(responseCallback.taskId);
    }
}
