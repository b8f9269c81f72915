/*
 * Keeps downloaded bytes as files in a courseware_preload folder under the app cache directory,
 * and tracks them in an in-memory map from URL to CacheEntry. put names each file with the MD5 hex
 * of its URL, writes the bytes, then records the entry. get returns an entry only while its file
 * still exists, and refreshes its access time. The map lives only in this singleton, so get does
 * not find files written by an earlier process until put runs again for that URL.
 */
package com.iflytek.elpmobile.pocketplayer.manager;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 课件磁盘缓存
 * 
 * 功能：
 * 1. 缓存课件文件到本地磁盘
 * 2. 根据 URL 生成唯一 key
 * 3. 支持缓存命中/未命中
 * 
 * 缓存目录：/data/data/包名/cache/courseware_preload/
 * 
 */

@Deprecated
public class CoursewareDiskCache {

    private static final String TAG = "CoursewareDiskCache";

    // 最大缓存大小（200 MB）
    private static final long MAX_CACHE_SIZE = 200 * 1024 * 1024L;

    private final File cacheDir;
    private final Map<String, CacheEntry> cacheIndex;

    // 单例
    private static volatile CoursewareDiskCache sInstance;

    public static CoursewareDiskCache getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CoursewareDiskCache.class) {
                if (sInstance == null) {
                    sInstance = new CoursewareDiskCache(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private CoursewareDiskCache(Context context) {
        // If this directory cannot be created, each later write fails in put's IOException branch.
        this.cacheDir = new File(context.getCacheDir(), "courseware_preload");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Keyed by the raw URL, not the file name, and safe for writes from the preloader's pool
        // threads.
        this.cacheIndex = new ConcurrentHashMap<>();

        String.format("Cache directory: %s", cacheDir.getAbsolutePath());
    }

    /**
     * 缓存条目
     */
    public static class CacheEntry {
        public final File file;
        public final String mimeType;
        public final String encoding;
        /**
         * Left non-final because get updates it on every hit.
         */
        public long lastAccessTime;

        CacheEntry(File file, String mimeType, String encoding) {
            this.file = file;
            this.mimeType = mimeType;
            this.encoding = encoding;
            this.lastAccessTime = System.currentTimeMillis();
        }

        /**
         * Opens a new stream on each call, and the caller must close it.
         */
        public InputStream newInputStream() throws FileNotFoundException {
            return new FileInputStream(file);
        }
    }

    /**
     * 生成缓存 key（MD5）
     */
    private String md5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset. Each byte of the 16-byte digest becomes
            // two hex digits, for a 32-character name; for example, byte 0x0a becomes "0a" and
            // byte -1 becomes "ff".
            byte[] digest = md.digest(input.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // MD5 不可用时，降级为 hashCode
            return String.valueOf(input.hashCode());
        }
    }

    /**
     * 检查缓存
     */
    public CacheEntry get(String url) {
        CacheEntry entry = cacheIndex.get(url);
        // If the file was deleted outside this class, its entry stays in the map but the lookup
        // counts as a miss.
        if (entry != null && entry.file.exists()) {
            entry.lastAccessTime = System.currentTimeMillis();
            String.format("Cache HIT: %s", url);
            return entry;
        }

        String.format("Cache MISS: %s", url);
        return null;
    }

    /**
     * 写入缓存
     */
    public void put(String url, byte[] data, String mimeType, String encoding) {
        // Hashing the URL gives a fixed-length file name that is the same on every call for the
        // same URL.
        String key = md5(url);
        File cacheFile = new File(cacheDir, key);

        // The same URL always maps to the same file, so a later put truncates and overwrites it.
        // The index is updated only after write() returns; on IOException, the entry is
        // removed and get() misses.
        try (FileOutputStream fos = new FileOutputStream(cacheFile)) {
            fos.write(data);
            cacheIndex.put(url, new CacheEntry(cacheFile, mimeType, encoding));

            String.format("Cache PUT: %s -> %s", url, cacheFile.getName());
        } catch (IOException e) {
            cacheIndex.remove(url);
            String.format("Failed to write cache: %s", url);
        }
    }

    /**
     * 预加载资源到缓存（用于测试或预加载场景）
     */
    public void putTestResource(String url, String content, String mimeType) {
        // Passes the string content to put, with the encoding recorded as UTF-8.
        put(url, content.getBytes(), mimeType, "UTF-8");
    }
}
