/*
 * Runs a local NanoHTTPD server that maps remote video URLs to localhost URLs of the form
 * /video/<videoId> and serves them. getPlayUrl registers each original URL with CacheManager, so
 * serve can later resolve the videoId back to its online URL; an id that was never registered gets
 * 404. A fully cached video is streamed straight from its cache file with byte-range support, and
 * anything else goes through CacheManager.serveRemote. A per-videoId counter is incremented on
 * every video request. startServer must run before the server is alive, and stopServer stops it
 * and clears CacheManager's state.
 */
package com.iflytek.aixue.video.server;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.iflytek.aixue.video.server.cache.CacheManager;
import com.iflytek.aixue.video.server.cache.VideoCache;
import com.iflytek.aixue.video.server.stream.LimitedFileInputStream;
import com.iflytek.aixue.video.server.util.CacheUtils;
import com.iflytek.aixue.video.server.network.NetworkRequestFactory;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 视频缓存服务器
 */
public final class VideoCacheServer extends NanoHTTPD {
    private static final String TAG = "VideoCacheServer";
    /**
     * Used both to recognise URLs that already point at this server and as the prefix of generated
     * play URLs.
     */
    private static final String LOCAL_HOST = "http://localhost";
    /**
     * Port used when no other port is passed to the constructor.
     */
    private static final int DEFAULT_PORT = 9080;

    /**
     * Kept so getPlayUrl can put the listening port into the local URL.
     */
    private final int mPort;

    private final Context mContext;
    private final CacheManager mCacheManager;
    /**
     * Maps an original URL to its local play URL, so repeat calls return the same string without
     * registering again.
     */
    private final ConcurrentHashMap<String, String> mUrlMapping;
    /**
     * Maps a videoId to its request counter; entries are created lazily in serve.
     */
    private final ConcurrentHashMap<String, RequestTracker> mRequestTrackers;

    static {
        // 设置默认网络处理器为OkHttp
        NetworkRequestFactory.setDefaultNetworkType(NetworkRequestFactory.NetworkType.OK_HTTP);
    }

    /**
     * Counter of requests seen for one videoId; acquire increments it and release decrements it.
     */
    private static class RequestTracker {
        private final AtomicInteger count = new AtomicInteger(0);

        public int acquire() {
            return count.incrementAndGet();
        }

        public int release() {
            return count.decrementAndGet();
        }
    }

    public VideoCacheServer(Context context) {
        this(context, DEFAULT_PORT);
    }

    /**
     * Creating the CacheManager here also creates the cache directory on disk.
     */
    public VideoCacheServer(Context context, int portToUse) {
        super(portToUse);
        mPort = portToUse;
        mContext = context;
        mCacheManager = new CacheManager(context);
        mUrlMapping = new ConcurrentHashMap<>();
        mRequestTrackers = new ConcurrentHashMap<>();
    }

    /**
     * 获取播放URL
     */
    public String getPlayUrl(@NonNull String url) {
        // A URL that already points at localhost is returned unchanged, so it is never wrapped a
        // second time.
        if (url.startsWith(LOCAL_HOST)) {
            return url;
        }
        // For the two package names checked in isMp4AndServerStarted, a non-.mp4 URL or a stopped
        // server means the original URL is played directly.
        if (isMp4AndServerStarted(url)) {
            return url;
        }

        String playUrl = mUrlMapping.get(url);
        if (playUrl == null) {
            String videoId = CacheUtils.getVideoId(url);
            playUrl = LOCAL_HOST + ":" + mPort + "/video/" + videoId;
            mUrlMapping.put(url, playUrl);
            // Registering is what lets serveVideo find the online URL later; without it the local
            // URL returns 404.
            mCacheManager.register(url, videoId);
        }
        return playUrl;
    }

    /**
     * 预加载视频
     */
    public void preloadVideo(String url) {
        if (isMp4AndServerStarted(url)) {
            return;
        }

        String videoId = CacheUtils.getVideoId(url);
        // Creates the cache entry if needed and starts its initialisation, under the same videoId
        // that getPlayUrl would use.
        mCacheManager.preload(url, videoId);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();

        if (uri.startsWith("/video/")) {
            // Example: the URI "/video/abc" gives the videoId "abc".
            String videoId = uri.substring("/video/".length());

            RequestTracker requestTracker = mRequestTrackers.get(videoId);
            if (requestTracker == null) {
                // Locking on the map with a second lookup means concurrent first requests for one
                // id end up sharing a single tracker.
                synchronized (mRequestTrackers) {
                    requestTracker = mRequestTrackers.get(videoId);
                    if (requestTracker == null) {
                        requestTracker = new RequestTracker();
                        mRequestTrackers.put(videoId, requestTracker);
                    }
                }
            }

            // The value returned is the count including this request.
            int nowRequest = requestTracker.acquire();
            if (nowRequest <= 1) {
            } else if (nowRequest % 500 == 0) {
            }

            Response response = serveVideo(session, requestTracker);
            if (response != null) {
                // Every non-null video response gets Connection: close, so each download ends its
                // connection.
                response.addHeader("Connection", "close");
            }
            return response;
        }

        // 不是视频请求, 直接返回404
        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Not Found");
    }

    /**
     * 处理视频请求
     */
    private Response serveVideo(IHTTPSession session, RequestTracker requestTracker) {
        String videoId = session.getUri().substring("/video/".length()); // 只需要videoId
        String onlineUrl = mCacheManager.getOnlineUrl(videoId); // 获取原始URL
        // An id with no registered online URL, such as after stopServer cleared CacheManager, is
        // answered with 404, and the counter is decremented.
        if (onlineUrl == null) {
            requestTracker.release();
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Video not found");
        }

        try {
            // 真实的缓存文件检测
            if (isVideoFullyCached(videoId)) {
                // Only fully cached videos are read from disk here; this path itself falls back to
                // remote on any problem.
                return serveOptimizedCachedVideo(session, videoId, onlineUrl);
            }

            Response response;
            // A partly cached or uncached video is handed to the VideoCache for this id, which
            // CacheManager creates if it is missing.
            response = mCacheManager.serveRemote(session, onlineUrl, videoId);

            // 确保视频请求时HTTP头部包含Connection: close，以确保每次视频下载请求后，连接都将关闭。
            if (response != null) {
                response.addHeader("Connection", "close");
            }

            return response;
        } catch (Exception e) {
            // On failure the counter is decremented before the error response is built.
            requestTracker.release();

            if (isClientDisconnectException(e)) {
                // A client that went away gets an empty 204 instead of a 500.
                return newFixedLengthResponse(Response.Status.NO_CONTENT, "text/plain", "");
            }
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", "Error streaming video");
        }
    }

    /**
     * 提供真实缓存文件的优化服务
     */
    private Response serveOptimizedCachedVideo(IHTTPSession session, String videoId, String onlineUrl) {
        try {
            VideoCache videoCache = getVideoCache(videoId);
            if (videoCache != null) {
                long contentLength = videoCache.getContentLength();
                // A length of zero or less skips file serving and falls through to the remote path
                // at the end.
                if (contentLength > 0) {
                    // NanoHTTPD stores header names in lower case, hence "range".
                    String rangeHeader = session.getHeaders().get("range");

                    long start = 0;
                    long end = contentLength - 1;
                    if (rangeHeader != null && rangeHeader.startsWith("bytes=")) {
                        long[] ranges = CacheUtils.parseRange(rangeHeader);
                        start = ranges[0];
                        // An end of zero or less is treated as open, so the range runs to the last
                        // byte.
                        if (ranges[1] > 0) {
                            end = ranges[1];
                        }
                    }

                    // Example: a 1000-byte file with bytes=200-5000 clamps end to 999, sends 800
                    // bytes and reports "bytes 200-999/1000".
                    if (end >= contentLength) {
                        end = contentLength - 1;
                    }
                    // A start beyond the clamped end, e.g. bytes=1500- on a 1000-byte file, gets
                    // 400.
                    if (start < 0 || start > end) {
                        return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", "Invalid Range");
                    }

                    // The open file is wrapped in a stream limited to the requested length and
                    // becomes the response body.
                    RandomAccessFile randomAccessFile = new RandomAccessFile(videoCache.getCacheFile(), "r");
                    randomAccessFile.seek(start);

                    long contentLengthToSend = end - start + 1;
                    LimitedFileInputStream limitedStream = new LimitedFileInputStream(randomAccessFile, contentLengthToSend);

                    Response response;
                    // Any Range header, even one not starting with "bytes=", produces 206; in that
                    // case the range covers the whole file.
                    if (rangeHeader != null) {
                        response = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, "video/mp4", limitedStream, contentLengthToSend);
                        response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + contentLength);
                    } else {
                        response = newFixedLengthResponse(Response.Status.OK, "video/mp4", limitedStream, contentLengthToSend);
                        response.addHeader("Content-Length", String.valueOf(contentLengthToSend));
                    }

                    response.addHeader("Accept-Ranges", "bytes");
                    // Lets the player cache the response for 86400 seconds, which is one day.
                    response.addHeader("Cache-Control", "public, max-age=86400");
                    response.addHeader("Connection", "close");

                    return response;
                }
            }
        } catch (Exception e) {
            // 出错时回退到远程获取
        }
        // 缓存不可用时从远程获取
        return mCacheManager.serveRemote(session, onlineUrl, videoId);
    }

    /**
     * An exception while checking is treated as not cached, which sends the request to the remote
     * path.
     */
    private boolean isVideoFullyCached(String videoId) {
        try {
            return mCacheManager.isFullyCached(videoId);
        } catch (Exception e) {
            return false;
        }
    }

    private VideoCache getVideoCache(String videoId) {
        return mCacheManager.getEntry(videoId);
    }

    public void startServer() {
        try {
            // Uses a 5000 ms socket read timeout with non-daemon threads; an IOException leaves
            // the server not alive, and isMp4AndServerStarted then picks the original URL for the
            // listed packages.
            start(5000, false);
        } catch (IOException e) {
        }
    }

    public void stopServer() {
        // CacheManager.clearAll first evicts old files, then closes and drops every entry and URL
        // mapping.
        stop();
        mCacheManager.clearAll();
        mRequestTrackers.clear();
    }

    private boolean isClientDisconnectException(Exception e) {
        // Only an IOException whose message contains one of these phrases counts as a disconnect;
        // a null message does not.
        if (e instanceof IOException) {
            String message = e.getMessage();
            return message != null && (message.contains("Connection reset") || message.contains("Broken pipe") || message.contains("远程主机强迫关闭了一个现有的连接") || message.contains("Connection timed out"));
        }
        return false;
    }

    /**
     * 判断是否直接播放原始的url
     */
    private boolean isMp4AndServerStarted(String url) {
        String packageName = mContext.getPackageName();
        // True only for the two listed package names, and then only when the URL does not end in
        // .mp4 or the server is not running.
        return (TextUtils.equals(packageName, "com.iflytek.elpmobile.ailearning") || TextUtils.equals(packageName, "com.iflytek.elpmobile.study.room")) && (!url.toLowerCase().endsWith(".mp4") || !isAlive());
    }

    /**
     * True when the cache file is missing or empty; an exception yields false.
     */
    private boolean isFirstTimeCache(VideoCache cache) {
        try {
            File cacheFile = cache.getCacheFile();
            return !cacheFile.exists() || cacheFile.length() == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
