package app.edu.core.upload.sdk.task.slice.client.listener;

/**
 * Byte progress of one sliced upload: bytes sent so far out of the whole length.
 */
public interface ProgressListener2<T> {
    void onProgress(T task, long byteCount, long contentLength);
}
