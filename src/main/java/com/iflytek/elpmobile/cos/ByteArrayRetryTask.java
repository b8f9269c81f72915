/*
 * Runnable that restarts an asynchronous byte-array upload with the uploader, file name, bytes and
 * listener held by its action.
 */
package com.iflytek.elpmobile.cos;

class ByteArrayRetryTask implements Runnable {
    final ByteArrayUploadAction action;

    ByteArrayRetryTask(final ByteArrayUploadAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        // Going back through the public entry point sends the retry through config fetching again,
        // so a cleared configInfo gets refreshed first.
        action.uploader.asyncPutObjectFromByteArray(action.fileName, action.bytes, action.listener);
    }
}
