/*
 * Serves one online video through a local NanoHTTPD server by keeping a local file at the video's
 * full size, plus a sidecar ".meta" text file that lists which byte spans of it hold data. serve
 * first learns the total length lazily, from the local file's size or else a HEAD request. It then
 * answers a full or byte-range request, streaming straight from the file when one recorded span
 * covers the bytes and otherwise handing this object to a CacheInputStream. Spans are fetched
 * either synchronously (fetchRange, downloadRange) or in the background (downloadRangeAsync,
 * cacheAhead). Each finished span is merged into downloadedRanges under rangesLock and written
 * back to the .meta file.
 */
package com.iflytek.aixue.video.server.cache;

import com.iflytek.aixue.video.server.network.NetworkConfig;
import com.iflytek.aixue.video.server.network.NetworkRequest;
import com.iflytek.aixue.video.server.network.NetworkRequestFactory;
import com.iflytek.aixue.video.server.network.RangeDownloader;
import com.iflytek.aixue.video.server.stream.CacheInputStream;
import com.iflytek.aixue.video.server.stream.RangeFileInputStream;
import com.iflytek.aixue.video.server.util.CacheUtils;

import fi.iki.elonen.NanoHTTPD;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class VideoCache {

    /**
     * Source URL, used both for the HEAD request and for every range download; it is also part of
     * each download task id.
     */
    private final String onlineUrl;
    private final File cacheFile;
    /**
     * Sidecar path is the cache file's absolute path plus ".meta", holding one "start-end" line
     * per recorded span, with both ends inclusive.
     */
    private final File metaFile;
    /**
     * Total length in bytes; -1 means not known yet. It comes from the local file length or a HEAD
     * response.
     */
    private long contentLength = -1;
    /**
     * Set only once a positive length has been found; also the monitor that serializes
     * ensureInitialized.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Keeps startInit from submitting twice; it is also the monitor held by initCache and by
     * serveRangeRequest while it waits for the first prefetch. The async callbacks clear it.
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(false);

    /**
     * Guards downloadedRanges; getRangesLock exposes it so outside code can lock the same monitor.
     */
    private final Object rangesLock = new Object();
    /**
     * Held by fetchRange while it downloads and records a range, so that a request for a range
     * being downloaded waits for it without holding rangesLock.
     */
    private final Object downloadLock = new Object();

    /**
     * Maps span start to inclusive span end, sorted by start. addRange joins touching spans, so
     * 0-99 and 100-199 are stored as 0-199.
     */
    private final TreeMap<Long, Long> downloadedRanges = new TreeMap<>();

    // 记录每个区间的锁
    private final Map<String, Object> rangeLocks = new ConcurrentHashMap<>();
    // 记录正在下载的区间
    private final Map<String, Boolean> pendingRanges = new ConcurrentHashMap<>();
    /**
     * These three describe a download in progress; downloadRange and downloadRangeAsync set them,
     * and they are reset to -1/-1/false afterwards, so with overlapping downloads they show
     * whichever one set them last.
     */
    private final AtomicLong downloadStart = new AtomicLong(-1);
    private final AtomicLong downloadEnd = new AtomicLong(-1);
    private final AtomicBoolean downloading = new AtomicBoolean(false);
    /**
     * Runs initCache and cacheAhead in the background; close shuts it down.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final RangeDownloader downloader;
    /**
     * Future of the most recent downloadRangeAsync call; serveRangeRequest blocks on it.
     */
    private Future<?> downloadFuture;
    /**
     * Opened in "rw" mode, which creates an empty file if none exists; it stays null if opening
     * fails. ensureInitialized uses it to presize the file.
     */
    private RandomAccessFile cacheAccessFile;
    private NetworkRequest networkRequest;

    public VideoCache(String onlineUrl, File cacheFile) {
        // A null request makes the other constructor fall back to the factory default.
        this(onlineUrl, cacheFile, null);
    }

    public VideoCache(String onlineUrl, File cacheFile, NetworkRequest networkRequest) {
        this.onlineUrl = onlineUrl;
        this.cacheFile = cacheFile;
        this.metaFile = new File(cacheFile.getAbsolutePath() + ".meta");
        
        // Use provided network request utility or get default
        if (networkRequest != null) {
            this.networkRequest = networkRequest;
        } else {
            this.networkRequest = NetworkRequestFactory.getDefaultNetworkRequest();
        }
        
        // The downloader is built on the same request object as the HEAD call, so both go through
        // the same network layer.
        this.downloader = new RangeDownloader(this.networkRequest);
        try {
            this.cacheAccessFile = new RandomAccessFile(cacheFile, "rw");
        } catch (Exception e) {
        }
    }

    /**
     * Double-checked: the fast path reads the flag without locking, and the second check under the
     * monitor stops two threads from initializing at once. A positive local file length wins over
     * the network. Because a successful HEAD presizes the file, on a later run the local length
     * already equals the full length even if only some spans were written; the .meta file tells
     * which spans hold real bytes.
     */
    private void ensureInitialized() {
        if (initialized.get())
            return;

        synchronized (initialized) {
            if (initialized.get())
                return;

            try {
                // 首先检查本地缓存文件
                long localFileLength = getLocalFileLength();
                if (localFileLength > 0) {
                    contentLength = localFileLength;
                } else {
                    // 本地文件不存在，尝试在线获取
                    try {
                        // Add default headers
                        Map<String, String> defaultHeaders = NetworkConfig.getInstance().getDefaultHeaders();
                        // Sent only when the local file is missing or empty, for example just
                        // after the constructor created it.
                        NetworkRequest.HeadResponse response = networkRequest.head(onlineUrl, defaultHeaders);

                        if (response.isSuccessful()) {
                            contentLength = response.getContentLength();
                            if (contentLength > 0) {
                                // Presizing lets range downloads write at any offset, and it is
                                // what makes the local-length path work on the next run.
                                cacheAccessFile.setLength(contentLength);
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                loadMetadata();
                // This is set only once the length is known, so a failed HEAD request is tried
                // again on the next call.
                if (contentLength > 0) {
                    initialized.set(true);
                }
            } catch (Exception e) {
                // 尝试使用本地文件作为最后的备选方案
                try {
                    long localFileLength = getLocalFileLength();
                    if (localFileLength > 0) {
                        contentLength = localFileLength;
                        loadMetadata();
                        initialized.set(true);
                    }
                } catch (Exception localFileException) {
                }
            }
        }
    }

    /**
     * Runs on the executor after startInit. It holds the initStarted monitor while it submits the
     * prefetch, so serveRangeRequest cannot look at downloadFuture until the prefetch has been
     * submitted.
     */
    private void initCache() {
        synchronized (initStarted) {
            try {
                ensureInitialized();
                // Prefetch covers bytes 0..65536 inclusive, clipped to the last byte: a length of
                // 1,000,000 gives end 65536, and a length of 1000 gives end 999.
                long end = Math.min(65536, getContentLength() - 1);
                if (!containsRange(0, end)) {
                    synchronized (rangesLock) {
                        downloadRangeAsync(0, end);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * A single recorded span must cover all of [start,end]; two separate entries that together
     * cover it are not counted.
     */
    private boolean containsRange(long start, long end) {
        synchronized (rangesLock) {
            for (java.util.Map.Entry<Long, Long> entry : downloadedRanges.entrySet()) {
                long s = entry.getKey();
                long e = entry.getValue();
                if (s <= start && e >= end) {
                    return true;
                }
            }
            return false;
        }
    }


    private void resetDownloadState() {
        downloading.set(false);
        downloadStart.set(-1);
        downloadEnd.set(-1);
    }

    /**
     * Reads "start-end" lines into the map without merging them. Lines that do not split into
     * exactly two parts are skipped. A number that fails to parse ends the read, keeping the
     * entries already added.
     */
    private void loadMetadata() {
        if (!metaFile.exists())
            return;

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(metaFile)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("-");
                if (parts.length == 2) {
                    long start = Long.parseLong(parts[0]);
                    long end = Long.parseLong(parts[1]);
                    downloadedRanges.put(start, end);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rewrites the whole file from the current map on each call, so after addRange it mirrors the
     * merged set. Write errors are ignored.
     */
    private void saveMetadata() {
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(metaFile))) {
            for (java.util.Map.Entry<Long, Long> entry : downloadedRanges.entrySet()) {
                writer.write(entry.getKey() + "-" + entry.getValue() + "\n");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Answers 200 with the full length. When the file is not fully cached, it streams through
     * CacheInputStream and starts a read-ahead after offset 262143. For a 10 MiB video,
     * cacheAhead(262143) fetches bytes 262144..2359295. For a video of 262144 bytes or less,
     * scheduleBackgroundCache returns at once.
     */
    private NanoHTTPD.Response serveFullContent() {
        try {
            long totalContentLength = getContentLength();

            InputStream input;
            if (isFullyCached()) {
                input = new FileInputStream(cacheFile);
            } else {
                input = new CacheInputStream(this, 0, totalContentLength - 1);
                long cacheEnd = Math.min(262143, totalContentLength - 1);
                scheduleBackgroundCache(0, cacheEnd);
            }

            NanoHTTPD.Response response = NanoHTTPD.newFixedLengthResponse(
                    NanoHTTPD.Response.Status.OK,
                    "video/mp4",
                    input,
                    totalContentLength);
            response.addHeader("Content-Length", String.valueOf(totalContentLength));
            response.addHeader("Accept-Ranges", "bytes");
            return response;
        } catch (Exception e) {
            return NanoHTTPD.newFixedLengthResponse(
                    NanoHTTPD.Response.Status.INTERNAL_ERROR,
                    "text/plain",
                    "Internal Error");
        }
    }

    // 获取或创建指定区间的锁
    private Object getRangeLock(String rangeKey) {
        // The get-then-put runs under the map's monitor, so two threads asking for the same key
        // receive the same lock object.
        synchronized (rangeLocks) {
            Object lock = rangeLocks.get(rangeKey);
            if (lock == null) {
                lock = new Object();
                rangeLocks.put(rangeKey, lock);
            }
            return lock;
        }
    }

    // 找到需要下载的区间
    private List<ByteRange> findMissingRanges(long start, long end) {
        synchronized (rangesLock) { // 直接访问downloadedRanges，不调用递归方法
            List<ByteRange> missingRanges = new ArrayList<>();
            long currentStart = start;
            
            for (java.util.Map.Entry<Long, Long> entry : downloadedRanges.entrySet()) {
                long rangeStart = entry.getKey();
                long rangeEnd = entry.getValue();

                // This span ends before the cursor, so it covers nothing new.
                if (rangeEnd < currentStart)
                    continue;
                if (rangeStart > end)
                    break;

                if (rangeStart <= currentStart && rangeEnd >= currentStart) {
                    currentStart = rangeEnd + 1;
                } else if (rangeStart > currentStart) {
                    // Gap runs from the cursor to just before this span, clipped to the requested
                    // end.
                    long rangeEndBefore = Math.min(rangeStart - 1, end);
                    missingRanges.add(new ByteRange(currentStart, rangeEndBefore));
                    currentStart = rangeEnd + 1;
                }

                if (currentStart > end)
                    break;
            }

            if (currentStart <= end) {
                missingRanges.add(new ByteRange(currentStart, end));
            }

            return missingRanges;
        }
    }

    // 表示字节范围的辅助类
    private static class ByteRange {
        /**
         * Both bounds are inclusive, matching the map's entries.
         */
        final long start;
        final long end;

        ByteRange(long start, long end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public String toString() {
            return "[" + start + ", " + end + "]";
        }
    }

    /**
     * Fetches the next 2 MiB after currentEnd, clipped to the last byte. For example, currentEnd
     * 262143 on a 1 MiB file fetches 262144..1048575. The finally block clears backgroundCaching,
     * so scheduleBackgroundCache can queue another read-ahead.
     */
    private void cacheAhead(long currentEnd) {
        try {
            backgroundCaching.set(true);

            long start = currentEnd + 1;
            long fullContentLength = getContentLength();

            if (start >= fullContentLength)
                return;

            long end = Math.min(start + (2 * 1024 * 1024) - 1, fullContentLength - 1);
            // Skipped when a single recorded span already covers the chunk.
            if (isRangeCached(start, end))
                return;

            fetchRange(start, end);
        } catch (Exception e) {
        } finally {
            backgroundCaching.set(false);
        }
    }

    /**
     * Blocks until every missing part of [start,end] is written, then records the whole span. If
     * the same range or an enclosing one is already pending, it waits until no other fetchRange
     * download is running, then returns.
     * The per-key lock serializes only identical start-end pairs; overlapping but different ranges
     * take different locks.
     */
    public void fetchRange(long start, long end) throws Exception {
        // 生成区间key
        String rangeKey = start + "-" + end;

        // 获取区间锁
        synchronized (getRangeLock(rangeKey)) {
            // 检查是否已经在下载中（避免重复下载）
            if (isRangePending(start, end)) {
                // 等待正在进行的下载写完并记录后再返回
                synchronized (downloadLock) {
                    return;
                }
            }

            // 标记为正在下载
            pendingRanges.put(rangeKey, true);
            try {
                // Find missing ranges (这个方法内部已经有rangesLock同步)
                List<ByteRange> missingRanges = findMissingRanges(start, end);
                // Nothing is missing; the finally block still removes this key's pending mark and
                // lock.
                if (missingRanges.isEmpty()) {
                    return;
                }

                // 下载过程持有downloadLock而不持有rangesLock，只在合并范围时加rangesLock
                synchronized (downloadLock) {
                    // Download missing ranges
                    boolean hasNewData = false;
                    // Checked again per gap because a fetch under a different key may have
                    // recorded it since findMissingRanges ran.
                    for (ByteRange range : missingRanges) {
                        // 再次检查这个具体范围是否已经被下载（双重检查）
                        if (!isRangeCached(range.start, range.end)) {
                            downloadRange(range.start, range.end);
                            hasNewData = true;
                        }
                    }

                    // 只有在确实下载了新数据时才合并范围
                    if (hasNewData) {
                        synchronized (rangesLock) {
                            // Records the whole requested span, not just the gaps; the rest was
                            // already covered when findMissingRanges ran.
                            addRange(start, end);
                        }
                    }
                }
            } catch (Exception e) {
                throw e;
            } finally {
                // 移除待下载标记
                pendingRanges.remove(rangeKey);
                // Removing the lock lets a later request with the same key create a fresh one
                // through getRangeLock.
                rangeLocks.remove(rangeKey);
            }
        }
    }

    /**
     * Runs synchronously: it waits on the download future. On failure, including a range that
     * ended early, it clears this range's pending key and lock, then wraps the error in a
     * RuntimeException.
     */
    private void downloadRange(long start, long end) {
        try {
            downloadStart.set(start);
            downloadEnd.set(end);
            downloading.set(true);

            // Only onComplete sets this flag; onError leaves it false, and that becomes the
            // IOException below.
            final AtomicBoolean completed = new AtomicBoolean(false);
            // Task id joins the URL and both bounds, so each distinct range gets its own id.
            String taskId = onlineUrl + "_" + start + "_" + end;
            Future<?> future = downloader.submitDownload(
                    taskId,
                    onlineUrl, cacheFile, start, end,
                    new RangeDownloader.DownloadCallback() {
                        @Override
                        public void onProgress(long current) {
                        }

                        @Override
                        public void onComplete() {
                            completed.set(true);
                        }

                        @Override
                        public void onError(Exception e) {
                        }
                    });

            // 等待下载完成
            future.get();
            // 下载出错或未写完时不记录该区间
            if (!completed.get()) {
                throw new IOException("Range not downloaded: " + start + "-" + end);
            }
        } catch (Exception e) {
            // 清理pendingRanges，防止后续请求被阻塞
            String rangeKey = start + "-" + end;
            // Key built here matches fetchRange's key only when the gap equals the whole requested
            // range; removing an absent key does nothing.
            pendingRanges.remove(rangeKey);
            rangeLocks.remove(rangeKey);
            
            throw new RuntimeException("Failed to download range", e);
        } finally {
            // Runs on success and failure alike, so the shared download fields never stay set
            // after this call.
            downloading.set(false);
            downloadStart.set(-1);
            downloadEnd.set(-1);
        }
    }
    
    /**
     * Returns once the download is submitted. The callbacks remove the pending mark and lock,
     * reset the shared state and clear initStarted; only onComplete records the span. An enclosing
     * pending range makes this call a no-op.
     */
    private void downloadRangeAsync(long start, long end) {
        try {
            // 确保不会下载重复区间 - 生成区间key并加锁
            String rangeKey = start + "-" + end;
            synchronized (getRangeLock(rangeKey)) {
                // 检查是否已经在下载中（避免重复下载）
                if (isRangePending(start, end)) {
                    return; // 已经在下载，直接返回
                }
                
                // 标记为正在下载
                pendingRanges.put(rangeKey, true);
                
                downloadStart.set(start);
                downloadEnd.set(end);
                downloading.set(true);

                String taskId = onlineUrl + "_" + start + "_" + end;
                // Overwrites any earlier future, so serveRangeRequest waits only on the latest
                // async download.
                downloadFuture = downloader.submitDownload(
                        taskId,
                        onlineUrl, cacheFile, start, end,
                        new RangeDownloader.DownloadCallback() {
                            @Override
                            public void onProgress(long current) {
                            }

                            @Override
                            public void onComplete() {
                                // 清理pendingRanges
                                pendingRanges.remove(rangeKey);
                                rangeLocks.remove(rangeKey);
                                // 重置下载状态
                                resetDownloadState();
                                // 更新已下载范围
                                synchronized (rangesLock) {
                                    // Callbacks take rangesLock here because addRange does not
                                    // lock by itself.
                                    addRange(start, end);
                                }
                                // 重置初始化状态，允许重新初始化
                                initStarted.set(false);
                            }

                            @Override
                            public void onError(Exception e) {
                                // 清理pendingRanges
                                pendingRanges.remove(rangeKey);
                                rangeLocks.remove(rangeKey);
                                // 重置下载状态
                                resetDownloadState();
                                // 重置初始化状态，允许重新初始化
                                initStarted.set(false);
                            }
                        });
            }
        } catch (Exception e) {
            // Only the shared download fields are reset here before the error is rethrown.
            resetDownloadState();
            throw new RuntimeException("Failed to start download range async", e);
        }
    }

    // 检查区间是否正在下载（包括被更大的区间包含）
    private boolean isRangePending(long start, long end) {
        // 首先检查精确匹配
        String exactKey = start + "-" + end;
        // Each key is "start-end". For example, a pending key "0-65536" makes a request for
        // 100-200 count as pending through the containment check below.
        if (pendingRanges.containsKey(exactKey)) {
            return true;
        }
        
        // 检查是否被更大的区间包含
        for (String key : pendingRanges.keySet()) {
            // A key with a negative number splits into more than two parts and is skipped.
            String[] parts = key.split("-");
            if (parts.length == 2) {
                try {
                    long pendingStart = Long.parseLong(parts[0]);
                    long pendingEnd = Long.parseLong(parts[1]);
                    
                    // 如果请求的区间被某个待下载区间包含，则认为已经在下载中
                    if (pendingStart <= start && pendingEnd >= end) {
                        return true;
                    }
                } catch (NumberFormatException e) {
                    // 忽略格式错误的key
                }
            }
        }
        
        return false;
    }

    /**
     * Returns -1 when the file is missing or a check fails, and 0 for an existing empty file,
     * which the callers treat as unknown.
     */
    private long getLocalFileLength() {
        try {
            if (cacheFile.exists()) {
                return cacheFile.length();
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Same test as containsRange, but without taking rangesLock; isRangeCached provides the lock.
     */
    private boolean isRangeDownloaded(long start, long end) {
        // 内部方法，不加锁，由调用方确保线程安全
        for (java.util.Map.Entry<Long, Long> entry : downloadedRanges.entrySet()) {
            long s = entry.getKey();
            long e = entry.getValue();
            if (s <= start && e >= end) {
                return true;
            }
        }
        return false;
    }

    public Object getRangesLock() {
        return rangesLock;
    }

    /**
     * The caller must hold rangesLock, as both internal callers do. The new span is inserted
     * first, then one pass over the sorted entries joins any span starting at or before currentEnd
     * + 1. Example: with 0-99 and 300-399 stored, adding 100-199 yields 0-199 and 300-399. The
     * merged map replaces the old contents, and the .meta file is rewritten.
     */
    public void addRange(long start, long end) {
        downloadedRanges.put(start, end);

        TreeMap<Long, Long> merged = new TreeMap<>();
        Long currentStart = null;
        Long currentEnd = null;

        for (java.util.Map.Entry<Long, Long> entry : downloadedRanges.entrySet()) {
            long s = entry.getKey();
            long e = entry.getValue();

            if (currentStart == null) {
                currentStart = s;
                currentEnd = e;
            } else {
                if (s <= currentEnd + 1) {
                    currentEnd = Math.max(currentEnd, e);
                } else {
                    merged.put(currentStart, currentEnd);
                    currentStart = s;
                    currentEnd = e;
                }
            }
        }

        if (currentStart != null) {
            merged.put(currentStart, currentEnd);
        }

        downloadedRanges.clear();
        downloadedRanges.putAll(merged);

        saveMetadata();
    }

    public boolean isFullyCached() {
        ensureInitialized();
        // Counts as fully cached only when one recorded range covers every byte.
        long length = getContentLength();
        // An unknown or zero length always reports false.
        return length > 0 && isRangeCached(0, length - 1);
    }

    /**
     * Keeps at most one read-ahead queued or running, through the compareAndSet in
     * scheduleBackgroundCache.
     */
    private final AtomicBoolean backgroundCaching = new AtomicBoolean(false);

    private void scheduleBackgroundCache(long start, long end) {
        // Nothing lies after end, so there is nothing to read ahead.
        if (end + 1 >= getContentLength())
            return;

        if (!backgroundCaching.compareAndSet(false, true))
            return;

        executor.submit(() -> cacheAhead(end));
    }

    /**
     * Initializes lazily. If the length is still -1 afterwards, it stores the local file length,
     * so a stored 0 stops later calls from re-running initialization.
     */
    public long getContentLength() {
        if (contentLength == -1) {
            ensureInitialized();

            if (contentLength == -1) {
                contentLength = getLocalFileLength();
            }
        }
        return contentLength;
    }

    /**
     * Sums the inclusive span lengths and divides by the total: a total of 1000 with spans 0-99
     * and 500-599 gives 200/1000 = 0.2. Returns 0 while the length is unknown.
     */
    public double getProgress() {
        if (contentLength <= 0)
            return 0;
        long downloaded = 0;
        synchronized (rangesLock) {
            for (java.util.Map.Entry<Long, Long> entry : downloadedRanges.entrySet()) {
                downloaded += entry.getValue() - entry.getKey() + 1;
            }
            return (double) downloaded / contentLength;
        }
    }

    /**
     * Queues initCache. The flag stays set until an async download's callback clears it, and until
     * then later calls do nothing.
     */
    public void startInit() {
        if (initStarted.get())
            return;
        initStarted.set(true);
        executor.submit(this::initCache);
    }

    public NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session) {
        ensureInitialized();

        // NanoHTTPD stores header names in lower case, hence the key "range".
        String rangeHeader = session.getHeaders().get("range");
        if (rangeHeader != null) {
            return serveRangeRequest(rangeHeader);
        } else {
            return serveFullContent();
        }
    }

    private NanoHTTPD.Response serveRangeRequest(String rangeHeader) {
        try {
            long[] range = CacheUtils.parseRange(rangeHeader);
            long start = range[0];
            // An end of 0 or less is treated as open and becomes the last byte.
            long end = range[1] > 0 ? range[1] : getContentLength() - 1;

            // Example: length 1000 with a request for 200-5000 clips to 200-999, giving a 206 with
            // "bytes 200-999/1000" and an 800-byte body.
            if (end >= getContentLength())
                end = getContentLength() - 1;
            if (start < 0 || end < 0 || start > end) {
                return NanoHTTPD.newFixedLengthResponse(
                        NanoHTTPD.Response.Status.BAD_REQUEST,
                        "text/plain",
                        "Invalid Range");
            }

            // 等待初始化下载完成
            synchronized (initStarted) {
                // Blocks until the first prefetch finishes; if it failed, get throws and the catch
                // below returns 500.
                if (initStarted.get() && downloadFuture != null) {
                    downloadFuture.get();
                }
            }

            InputStream input = openRangeStream(start, end);
            
            // If this range does not cover the whole content, always return PARTIAL_CONTENT
            // only return OK for full content requests (0 to the last byte)
            boolean partial = start != 0 || end != getContentLength() - 1;
            NanoHTTPD.Response response = NanoHTTPD.newFixedLengthResponse(
                    partial ? NanoHTTPD.Response.Status.PARTIAL_CONTENT : NanoHTTPD.Response.Status.OK,
                    "video/mp4",
                    input,
                    end - start + 1);

            if (partial) {
                response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + getContentLength());
            }
            response.addHeader("Accept-Ranges", "bytes");
            return response;
        } catch (Exception e) {
            return NanoHTTPD.newFixedLengthResponse(
                    NanoHTTPD.Response.Status.INTERNAL_ERROR,
                    "text/plain",
                    "Internal Error");
        }
    }

    /**
     * Reads the file directly only when one recorded span covers [start,end]; otherwise the caller
     * gets an on-demand CacheInputStream built on this object.
     */
    public InputStream openRangeStream(long start, long end) throws IOException {
        // 检查整个范围是否已缓存
        if (isRangeCached(start, end)) {
            return new RangeFileInputStream(cacheFile, start, end); // 使用优化的流
        } else {
            return new CacheInputStream(this, start, end); // 按需下载的流
        }
    }

    public boolean isRangeCached(long start, long end) {
        synchronized (rangesLock) {
            return isRangeDownloaded(start, end);
        }
    }

    /**
     * The executor's shutdown refuses new tasks but lets running ones finish.
     */
    public void close() {
        try {
            if (cacheAccessFile != null) {
                cacheAccessFile.close();
            }
        } catch (IOException e) {
        }
        executor.shutdown();
    }

    /**
     * Returns the live map, not a copy; inside this class it is read and changed under rangesLock.
     */
    public TreeMap<Long, Long> getDownloadedRanges() {
        return downloadedRanges;
    }

    public ReentrantReadWriteLock getRangesRwLock() {
        return rangesRwLock;
    }

    private final ReentrantReadWriteLock rangesRwLock = new ReentrantReadWriteLock();

    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * May be null if the constructor failed to open the file.
     */
    public RandomAccessFile getCacheAccessFile() {
        return cacheAccessFile;
    }

    public File getCacheFile() {
        return cacheFile;
    }

}
