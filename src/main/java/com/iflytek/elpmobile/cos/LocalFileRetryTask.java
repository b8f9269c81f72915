/*
 * Runnable that restarts an asynchronous local-file upload with the file name, path and listener
 * of its action, going back through config fetching.
 */
package com.iflytek.elpmobile.cos;

class LocalFileRetryTask implements Runnable {
    final LocalFileUploadAction action;

    LocalFileRetryTask(final LocalFileUploadAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.uploader.asyncPutObjectFromLocalFile(action.fileName, action.filePath, action.listener);
    }
}
