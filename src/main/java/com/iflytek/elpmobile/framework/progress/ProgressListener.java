package com.iflytek.elpmobile.framework.progress;

/**
 * Told how a download body is read: after each read, and once when a read fails.
 */
public abstract class ProgressListener {

    /**
     * @param totalSize the body's length, -1 when unknown
     * @param readSize  bytes read so far
     * @param progress  readSize / totalSize, -1 when the length is unknown
     * @param speed     bytes per second since the first read
     */
    public abstract void onProgress(long totalSize, long readSize, float progress, float speed);

    /**
     * @param errorCode -1: the read threw
     */
    public abstract void onFailure(long errorCode);
}
