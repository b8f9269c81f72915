/*
 * Serves an inclusive byte window [start, end] of a video from a VideoCache, which fetches ranges
 * and exposes them through one shared random-access cache file. Each read first checks whether the
 * bytes at the current position are cached and calls fetchRange if not. It then takes the cache's
 * ranges read lock and the file's monitor, so that the seek and the read happen as one step, and
 * advances position by the number of bytes read. Bulk reads are also clamped to the end of the
 * downloaded range that contains the position. After a bulk read, a task may be queued on the
 * cache's executor to fetch the next 2MB, and an AtomicBoolean allows at most one such task per
 * stream at a time.
 */
package com.iflytek.aixue.video.server.stream;

import androidx.annotation.NonNull;

import com.iflytek.aixue.video.server.cache.VideoCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 缓存输入流，支持边读边在后台缓存。读取位置每前进超过 512KB 时，
 * 会在后台预缓存后续 2MB 数据。
 *
 */
public class CacheInputStream extends InputStream {

    private final VideoCache videoCache;
    /**
     * Absolute offset of the next byte to return. It is guarded by lock, and the background task
     * reads it under the same lock.
     */
    private long position;
    /**
     * Inclusive last offset: a stream over bytes 100..199 has end 199 and stops once position
     * reaches 200.
     */
    private final long end;

    // CacheInputStream 内部缓存管理
    private final Object lock = new Object();
    private volatile boolean closed = false;
    /**
     * True from the moment a background fetch is queued until that task's finally block runs,
     * which prevents a second task from being submitted in the meantime.
     */
    private final AtomicBoolean backgroundCaching = new AtomicBoolean(false);
    /**
     * Position where the last background fetch started. It is -1 before the first fetch, so the
     * first trigger happens once position passes 524,287.
     */
    private volatile long backgroundCachePosition = -1;

    public CacheInputStream(VideoCache videoCache, long start, long end) {
        this.videoCache = videoCache;
        this.position = start;
        this.end = end;
    }

    /**
     * 计算读取缓冲区大小
     */
    private long computeReadAheadSize(long currentPos, long endPos) {
        // totalSize is an inclusive byte count; the bulk read passes maxEnd, so it equals the
        // current request length. Examples: an 8,192-byte request gives 8,192; a 100,000-byte
        // request at offset 0 gives 32,768; the same request at offset 1,000,000 gives
        // min(100,000, 131,072) = 100,000.
        long totalSize = endPos - currentPos + 1;
        if (totalSize <= 65536) { // 小文件 64KB
            return Math.min(totalSize, 16384); // 最多16KB
        } else if (currentPos < 262144) { // 前256KB
            return 32768; // 32KB
        }
        return Math.min(totalSize, 131072); // 最多128KB
    }

    /**
     * 后台缓存：预缓存后续 2MB 数据到磁盘
     * 在缓存完成前保持标志为 true，防止重复触发
     */
    private void runBackgroundCache() {
        try {
            // 标志已经在 maybeStartBackgroundCache 中设置
            // 这里更新当前缓存位置
            long startPos;
            synchronized (lock) {
                // Snapshot taken under the stream lock, because the reading thread moves position.
                startPos = position;
            }
            // Recorded before fetching, so the next trigger distance is measured from here even if
            // the fetch then fails.
            backgroundCachePosition = startPos;
            long totalSize = videoCache.getContentLength();
            // With an unknown or zero total length nothing is fetched, and the finally block still
            // clears the flag.
            if (totalSize <= 0) return;

            // Inclusive end, capped at the last byte of the video. Starting at 600,000 in a
            // 10,000,000-byte video gives 2,697,152; near the end it stops at totalSize - 1.
            long bgEnd = Math.min(startPos + (2 * 1024 * 1024), totalSize - 1);
            if (!videoCache.isRangeCached(startPos, bgEnd)) {
                videoCache.fetchRange(startPos, bgEnd);
            }
        } catch (Exception ignored) {
        } finally {
            // 缓存完成或出错后才重置标志，允许下次触发
            backgroundCaching.set(false);
        }
    }

    /**
     * 检测连接是否已关闭（用于优雅处理客户端提前断开的情况）
     */
    private boolean isConnectionClosed(Exception e) {
        // Only the exception itself is inspected, by its message text. A socket error wrapped
        // inside another exception, or one with different wording, is rethrown by the callers as
        // an IOException.
        if (e instanceof SocketException) {
            String message = e.getMessage();
            return message != null && (
                    message.contains("Broken pipe") ||
                    message.contains("Connection reset")
            );
        }
        return false;
    }

    /**
     * 计算可以读取的最大字节数，基于已下载的完整范围
     *
     * @param startPos 起始位置
     * @param maxEnd   最大结束位置
     * @return 可读取的最大结束位置
     */
    private long clampToDownloaded(long startPos, long maxEnd) {
        // The first entry whose [key, value] interval contains startPos decides the result.
        // Example: with a downloaded range 0→99,999, startPos 50,000 and maxEnd 200,000 give
        // 99,999. A startPos outside every range returns maxEnd unchanged.
        synchronized (videoCache.getRangesLock()) {
            // 找到包含startPos的已下载范围
            for (Map.Entry<Long, Long> entry : videoCache.getDownloadedRanges().entrySet()) {
                long rangeStart = entry.getKey();
                long rangeEnd = entry.getValue();

                // 如果startPos在这个已下载范围内，返回这个范围的结束位置
                if (startPos >= rangeStart && startPos <= rangeEnd) {
                    return Math.min(maxEnd, rangeEnd);
                }
            }

            // 如果startPos不在任何已下载范围内，返回原始maxEnd
            return maxEnd;
        }
    }

    /**
     * 触发后台缓存
     */
    private void maybeStartBackgroundCache() {
        // Called only from the bulk read. compareAndSet lets exactly one caller queue the task; a
        // closed stream queues nothing new, though a task already queued still runs.
        if (position - backgroundCachePosition > 512 * 1024 && !closed) {
            if (backgroundCaching.compareAndSet(false, true)) {
                videoCache.getExecutor().submit(this::runBackgroundCache);
            }
        }
    }

    /**
     * 检查指定范围的数据是否已缓存
     */
    private boolean isRangeCached(long start, long end) {
        return videoCache.isRangeCached(start, end);
    }

    @Override
    public int available() throws IOException {
        synchronized (lock) {
            if (closed) return 0;
            // 基于已下载范围计算可用字节数
            long clampedEnd = clampToDownloaded(position, end);
            // If position lies in no downloaded range, the clamp returns end, so this reports the
            // whole remaining window even though those bytes are not cached yet.
            long maxAvailable = clampedEnd - position + 1;
            // 避免整数溢出
            return (int) Math.min(maxAvailable, (int) Math.min(Integer.MAX_VALUE, end - position + 1));
        }
    }

    @Override
    public void close() throws IOException {
        // Only marks the stream closed, after which reads return -1. The cache file obtained from
        // VideoCache is not closed here.
        synchronized (lock) {
            if (!closed) {
                closed = true;
                super.close();
            }
        }
    }

    @Override
    public int read() throws IOException {
        synchronized (lock) {
            if (closed || position > end) {
                return -1;
            }

            try {
                // 确保缓存包含当前读取位置
                if (!isRangeCached(position, position)) {
                    // 触发缓存（同步方式）
                    long readAhead = (position < 256 * 1024) ? 32 * 1024 : 32 * 1024; // 32KB读取前
                    // Fetches 32KB starting at position, clipped to end.
                    long fetchEnd = Math.min(position + readAhead - 1, end);
                    videoCache.fetchRange(position, fetchEnd);
                }

                // The ranges read lock is held across the file access. The file's own monitor
                // keeps this stream's seek and read from interleaving with any other code that
                // synchronizes on the same file.
                videoCache.getRangesRwLock().readLock().lock();
                try {
                    int data;
                    synchronized (videoCache.getCacheAccessFile()) {
                        videoCache.getCacheAccessFile().seek(position);
                        data = videoCache.getCacheAccessFile().read();
                    }
                    // Only a real byte advances position; a -1 from the file leaves it unchanged.
                    if (data != -1) {
                        position++;
                    }
                    return data;
                } finally {
                    videoCache.getRangesRwLock().readLock().unlock();
                }
            } catch (Exception e) {
                // A client disconnect ends the stream as EOF instead of an error; any other
                // failure is wrapped in an IOException.
                if (isConnectionClosed(e)) {
                    return -1;
                }
                throw new IOException("Error reading from stream", e);
            }
        }
    }

    @Override
    public long skip(long n) {
        synchronized (lock) {
            if (closed) return 0;
            // Skipping only moves position: nothing is fetched, and the next read fetches from the
            // new position. Example: at position 100 with end 199, skip(500) moves 100 bytes and
            // the next read returns -1.
            long actualSkip = Math.min(n, end - position + 1);
            position += actualSkip;
            return actualSkip;
        }
    }

    @Override
    public int read(@NonNull byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read(@NonNull byte[] b, int off, int len) throws IOException {
        synchronized (lock) {
            // This check runs before argument validation, so a closed or exhausted stream returns
            // -1 even for bad offsets.
            if (closed || position > end) return -1;

            if (off < 0 || len < 0 || len > b.length - off) {
                throw new IndexOutOfBoundsException("Invalid offset or length");
            }

            try {
                // 基于读取的实际字节数而非buffer.length进行计算
                // 计算请求的字节数（考虑剩余的可用空间）
                int requestLen = (int) Math.min(len, end - position + 1);
                // A zero len also returns -1 here.
                if (requestLen <= 0) {
                    return -1;
                }

                long maxEnd = position + requestLen - 1;

                // 检查并预取缓存
                if (!isRangeCached(position, maxEnd)) {
                    // When the read-ahead size is smaller than the request, only a prefix is
                    // fetched, and the clamp below shortens the read to what has been downloaded.
                    long readAheadSize = computeReadAheadSize(position, maxEnd);
                    long fetchEnd = Math.min(position + readAheadSize - 1, maxEnd);
                    videoCache.fetchRange(position, fetchEnd);
                }

                int bytesRead;
                videoCache.getRangesRwLock().readLock().lock();
                try {
                    // 基于已下载范围计算实际可读取的字节数
                    long clampedEnd = clampToDownloaded(position, position + requestLen - 1);
                    // Example: position 0, len 100,000 and a downloaded range 0→32,767 give
                    // actualLen 32,768. The caller gets a short read and calls again for the rest.
                    int actualLen = (int) (clampedEnd - position + 1);
                    actualLen = Math.min(actualLen, b.length - off);
                    if (actualLen <= 0) {
                        return -1;
                    }
                    
                    synchronized (videoCache.getCacheAccessFile()) {
                        videoCache.getCacheAccessFile().seek(position);
                        bytesRead = videoCache.getCacheAccessFile().read(b, off, actualLen);
                    }
                    // position moves by the count the file actually returned, which may be less
                    // than actualLen.
                    if (bytesRead > 0) {
                        position += bytesRead;
                    }
                } finally {
                    videoCache.getRangesRwLock().readLock().unlock();
                }

                // 触发后台缓存
                maybeStartBackgroundCache();

                return bytesRead;
            } catch (Exception e) {
                if (isConnectionClosed(e)) {
                    return -1;
                }
                throw new IOException("Error reading from stream", e);
            }
        }
    }
}
