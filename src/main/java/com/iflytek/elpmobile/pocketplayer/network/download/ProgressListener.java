package com.iflytek.elpmobile.pocketplayer.network.download;

import android.os.SystemClock;

/**
 * A progress callback that also gets the speed, in bytes per second since the first report.
 */
public abstract class ProgressListener implements ProgressCallback {

    private long startTime = -1;

    @Override
    public final void onProgressChanged(long numBytes, long totalBytes, float percent) {
        long now = SystemClock.elapsedRealtime();
        if (startTime < 0) {
            startTime = now;
        }
        long elapsed = now - startTime;
        float speed = elapsed > 0 && numBytes > 0 ? numBytes * 1000f / elapsed : 0f;
        onProgressChanged(numBytes, totalBytes, percent, speed);
    }

    public abstract void onProgressChanged(long numBytes, long totalBytes, float percent, float speed);
}
