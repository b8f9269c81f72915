/*
 * Formats a progress fraction as a whole-number percentage on the UI thread and passes the text to
 * the listener.
 */
package com.iflytek.elpmobile.filedownload.task;

import java.text.NumberFormat;

class ProgressRunnable implements Runnable {

    final ProgressCallback progressCallback;
    final float progress;

    ProgressRunnable(ProgressCallback progressCallback, float progress){
        this.progressCallback = progressCallback;
        this.progress = progress;
    }

    @Override
    public void run() {
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        // Example: 0.4567 becomes 45.67 and prints as "46".
        String progressStr = format.format(progress * 100);
        progressCallback.responseCallback.listener.onProgress(progressStr);
    }
}
