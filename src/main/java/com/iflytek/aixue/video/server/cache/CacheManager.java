/*
 * Keeps two maps keyed by videoId, one to the online URL and one to its VideoCache. Each
 * VideoCache is backed by a "<videoId>.cache" file in a video_cache folder under the app's
 * external files directory. register, preload and serveRemote each create the VideoCache lazily
 * when it is missing, and preload also starts its initialisation. evictOldCache deletes cache
 * files by age and by a total size budget, but never a file that belongs to a known entry.
 * clearAll runs eviction first and then closes and forgets every entry.
 */
package com.iflytek.aixue.video.server.cache;

import android.content.Context;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class CacheManager {
    private final File cacheDir;
    //保存videoId和对应URL的映射关系
    private final ConcurrentHashMap<String, String> urlMapping = new ConcurrentHashMap<>();
    //保存videoId和对应VideoCache的映射关系
    private final ConcurrentHashMap<String, VideoCache> cacheEntries = new ConcurrentHashMap<>();
    private Context context;
    public CacheManager(Context context) {
        super();
        this.context = context;
        cacheDir = new File(context.getExternalFilesDir(null), "video_cache");

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * An existing entry is reused, and startInit is called on every preload, including the first.
     */
    public void preload(String url, String videoId) {
        VideoCache entry = cacheEntries.get(videoId);
        if (entry == null) {
            File cacheFile = new File(cacheDir, videoId + ".cache");
            entry = new VideoCache(url, cacheFile);
            cacheEntries.put(videoId, entry);
        }
        entry.startInit();
    }

    public VideoCache getEntry(String videoId) {
        return cacheEntries.get(videoId);
    }

    /**
     * Only files ending in .cache are considered. Unused files older than 15 days are deleted, and
     * other unused files are deleted once the running total goes over the budget.
     */
    public void evictOldCache() {
        final long EXPIRE_TIME = TimeUnit.DAYS.toMillis(15);
        // 1000 * 1024 * 1024 is 1,048,576,000 bytes, which fits in an int.
        final long MAX_CACHE_SIZE = 1000 * 1024 * 1024;
        long currentTime = System.currentTimeMillis();
        File[] files = cacheDir.listFiles();
        if (files == null) return;
        // Newest first, so newer files fill the size budget and, once it is exceeded, the older
        // files that are not in use are deleted.
        Arrays.sort(files, (f1, f2) -> compareByModified(f2, f1));
        long totalSize = 0;
        for (File file : files) {
            if (!file.getName().endsWith(".cache")) {
                continue;
            }
            // Files still in use add to the budget but are never deleted.
            boolean inUse = isInUse(file);
            if (inUse) {
                totalSize += file.length();
                continue;}
            if (currentTime - file.lastModified() > EXPIRE_TIME) {deleteCacheFiles(file);continue;}
            totalSize += file.length();
            // Example: unused files of 600 MB and then 500 MB, newest first, reach 1100 MB, so the
            // second is deleted; the total is not reduced afterwards, so every later unused file
            // is deleted too.
            if (totalSize > MAX_CACHE_SIZE)
            {
                deleteCacheFiles(file);
            }
        }
    }

    private static int compareByModified(File file1, File file2) {
        return Long.compare(file1.lastModified(), file2.lastModified());
    }

    private void deleteCacheFiles(File cacheFile) {
        try {
            if (cacheFile.exists()) {
                cacheFile.delete();
            }

            // The companion metadata file is the cache path with ".meta" appended, e.g.
            // abc.cache.meta.
            File metaFile = new File(cacheFile.getAbsolutePath() + ".meta");
            if (metaFile.exists()) {
                metaFile.delete();
            }
        } catch (Exception e) {
        }
    }

    private boolean isInUse(File file) {
        if (!file.getName().endsWith(".cache")) {
            return false;
        }
        for (VideoCache entry : cacheEntries.values()) {
            // File.equals compares paths; listed files and entry files are both built from
            // cacheDir, so their paths match.
            if (entry.getCacheFile().equals(file)) {
                return true;
            }
        }
        return false;
    }

    public void register(String url, String videoId) {
        // The URL is always overwritten, but an existing VideoCache keeps the URL it was created
        // with.
        urlMapping.put(videoId, url);
        if (!cacheEntries.containsKey(videoId)) {
            File cacheFile = new File(cacheDir, videoId + ".cache");
            VideoCache entry = new VideoCache(url, cacheFile);
            cacheEntries.put(videoId, entry);
        }
    }

    /**
     * 查文件是不是完整
     * @param videoId 视频id
     * @return 视频是否缓存完成
     */
    public boolean isFullyCached(String videoId) {
        VideoCache entry = cacheEntries.get(videoId);
        return entry != null && entry.isFullyCached();
    }

    /**
     * The url argument is used only when a new VideoCache has to be created; after that the
     * request is delegated to that cache's serve.
     */
    public NanoHTTPD.Response serveRemote(NanoHTTPD.IHTTPSession session, String url, String videoId) {
        // 获取或创建 VideoCache 实例
        VideoCache cache = cacheEntries.get(videoId);
        if (cache == null) {
            File cacheFile = new File(cacheDir, videoId + ".cache");
            cache = new VideoCache(url, cacheFile);
            cacheEntries.put(videoId, cache);
        }

        // 使用 VideoCache 的 serve 方法处理请求
        return cache.serve(session);
    }

    public String getOnlineUrl(String videoId) {
        return urlMapping.get(videoId);
    }

    public void clearAll() {
        // Eviction runs while the entries still exist, so their files count as in use and are
        // kept.
        evictOldCache();  // 先清理过期缓存
        for (VideoCache entry : cacheEntries.values()) {
            entry.close();
        }
        cacheEntries.clear();
        urlMapping.clear();
    }
}
