/*
 * Downloads byte ranges into a shared cache file on one background thread. submitDownload queues a
 * task that fetches the range through the NetworkRequest and writes it at its own offset in the
 * file. It reports progress as an absolute file position and calls onComplete only when every byte
 * of the range has been stored. Any failure is routed to onError. File writes hold the write lock,
 * and futures are kept by task id, with finished entries pruned on each submit.
 */
package com.iflytek.aixue.video.server.network;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class RangeDownloader {
    private final ExecutorService executor;
    /**
     * Maps a task id to its future; submitting under an existing id replaces the earlier entry.
     */
    private final Map<String, Future<?>> taskFutures;
    private final ReentrantReadWriteLock lock;
    private NetworkRequest request;

    public RangeDownloader(NetworkRequest requestClient) {
        // A single worker runs downloads one at a time in the order they were submitted.
        this.executor = Executors.newSingleThreadExecutor();
        this.taskFutures = new ConcurrentHashMap<>();
        this.lock = new ReentrantReadWriteLock();
        this.request = requestClient;
    }

    private void downloadRangeSafely(String url, File tempFile, long start, long end, DownloadCallback callback) {
        try {
            downloadRange(url, tempFile, start, end, callback);
        } catch (Exception e) {
            String message = "Error downloading range: " + start + "-" + end;
            // Every exception, including a range that ends early, reaches the callback here
            // instead of escaping into the discarded future.
            callback.onError(e);
        }
    }

    private void downloadRange(String url, File cacheFile, long start, long end, DownloadCallback callback) throws Exception {
        try {
            String message = "Downloading range: " + start + "-" + end;
            
            // 获取配置的请求头
            Map<String, String> headers = NetworkConfig.getInstance().getHeadersForRangeRequest();
            // The request is made before the lock is taken, so waiting for the server does not
            // block other lock holders.
            InputStream stream = request.getRange(url, start, end, headers);
            lock.writeLock().lock();
            try (InputStream in = stream; RandomAccessFile cache = new RandomAccessFile(cacheFile, "rw")) {
                // Writing past the current end of the file extends it, so ranges may be filled in
                // any order.
                cache.seek(start);
                byte[] buffer = new byte[32768];
                int bytesRead;
                // The end is inclusive: start 100 and end 199 give a total of 100 bytes.
                long total = end - start + 1;
                long written = 0;
                while (written < total && (bytesRead = stream.read(buffer)) != -1) {
                    // This clips bytes beyond the range, for example when a 200 reply sends the
                    // whole body: with 100 bytes still needed and 32768 read, only 100 are
                    // written.
                    long bytesToWrite = Math.min(bytesRead, total - written);
                    cache.write(buffer, 0, (int)bytesToWrite);
                    written += bytesToWrite;
                    // The value is the file position after the write: a range from 1000 reports
                    // 33768 after its first full 32768-byte buffer.
                    callback.onProgress(start + written);
                }
                stream.close();
                if (written < total) {
                    // A short body goes to onError and onComplete is never called.
                    throw new IOException("Range ended early: " + start + "-" + end + ", got " + written + " of " + total);
                }
                String doneMessage = "Downloaded range: " + start + "-" + (start + written - 1);
                // Fires only when all total bytes of the range were stored.
                callback.onComplete();
            } finally {
                lock.writeLock().unlock();
            }
        } catch (Exception e) {
            throw e;
        }
    }

    public Future<?> submitDownload(String taskId, String url, File cacheFile, long start, long end, DownloadCallback callback) {
        Future<?> future = executor.submit(() -> downloadRangeSafely(url, cacheFile, start, end, callback));
        // Finished or cancelled entries are dropped on each submit, so the map holds only pending
        // and running tasks plus the new one.
        taskFutures.values().removeIf(Future::isDone);
        taskFutures.put(taskId, future);
        return future;
    }

    public interface DownloadCallback {
        void onComplete();
        void onProgress(long downloaded);
        void onError(Exception e);
    }


}
