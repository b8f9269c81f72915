/*
 * Downloads the page images next to the current page in the background and stores them in
 * CoursewareDiskCache, so that a later view of those pages can be served from disk. onPageChanged
 * builds an ordered list of neighbour indices, drops URLs already recorded in loadedUrls, and
 * queues each remaining URL on a two-thread pool. Each task checks the disk cache, fetches the
 * image with OkHttp on a miss, writes the bytes to the cache and records the URL. loadedUrls is
 * shared by the caller and the pool threads, and destroy() clears it and stops the pool, which
 * ensureExecutor recreates on the next preload.
 */
package com.iflytek.elpmobile.pocketplayer.manager;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 预加载策略：
 * - 当前页：已显示
 * - 后续页：+1, +2
 * - 前序页：-1, -2
 * 
 * 示例：在第 5 页时，预加载 6,7（后续）和 4,3（前序）
 * 
 */
@Deprecated
public class AdjacentPagePreloader {

    private static final String TAG = "AdjacentPagePreloader";

    // 预加载范围：前后各 2 页
    private static final int PRELOAD_RANGE = 2;

    private final CoursewareDiskCache diskCache;
    private final OkHttpClient httpClient;
    /**
     * Not final because ensureExecutor swaps in a new pool after destroy(); volatile lets a
     * destroy() on another thread see the latest pool.
     */
    private volatile ExecutorService executor;
    /**
     * URLs known to be on disk, written by pool threads and read by onPageChanged. A URL is added
     * only when its task finishes, so a URL still downloading is not yet in the set.
     */
    private final Set<String> loadedUrls;

    // 单例
    private static volatile AdjacentPagePreloader sInstance;

    /**
     * Double-checked locking on the volatile field builds one instance, and it keeps only the
     * application context.
     */
    public static AdjacentPagePreloader getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AdjacentPagePreloader.class) {
                if (sInstance == null) {
                    sInstance = new AdjacentPagePreloader(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private AdjacentPagePreloader(Context context) {
        this.diskCache = CoursewareDiskCache.getInstance(context);
        this.httpClient = new OkHttpClient.Builder().build();
        this.executor = Executors.newFixedThreadPool(2); // 2 个线程并发预加载
        this.loadedUrls = Collections.synchronizedSet(new HashSet<>());
    }

    /**
     * 页面切换时调用，触发预加载
     *
     * @param currentFid   当前课件 ID
     * @param currentIndex 当前页索引（从 0 开始）
     * @param pageUrls     所有页面 URL 列表
     */
    public void onPageChanged(String currentFid, int currentIndex, List<String> pageUrls) {

        // A null or empty list stops here, before any index is built.
        if (pageUrls == null || pageUrls.isEmpty()) return;

        String.format("📄 Page changed: fileId=%s, page=%d/%d", currentFid, currentIndex + 1, pageUrls.size());

        // 按优先级排序：+1, +2, -1, -2, ...
        List<Integer> preloadOrder = buildPreloadOrder(currentIndex, pageUrls.size());

        // Tasks are submitted in priority order, and with two threads the first two submitted
        // start first. The page number passed on is one-based and is used only in the log text.
        for (int index : preloadOrder) {
            String url = pageUrls.get(index);
            if (!TextUtils.isEmpty(url) && !loadedUrls.contains(url)) {
                int page = index + 1;
                preloadImagePage(url, page);
            }
        }
    }

    /**
     * 构建预加载顺序：[+1, +2, -1, -2, ...]
     */
    private List<Integer> buildPreloadOrder(int current, int total) {

        // Example: current 5 and total 7 give forward 6 (7 is not below 7), then backward 4 and 3,
        // so the order is [6, 4, 3]. Current 0 and total 7 give [1, 2].
        List<Integer> order = new ArrayList<>();

        for (int i = 1; i <= PRELOAD_RANGE; i++) {
            if (current + i < total) {
                order.add(current + i);
            }
        }

        for (int i = 1; i <= PRELOAD_RANGE; i++) {
            if (current - i >= 0) {
                order.add(current - i);
            }
        }

        return order;
    }

    /**
     * 预加载图片页面
     */
    private void preloadImagePage(String url, int pageNum) {

        // After destroy(), the pool is shut down; the singleton is kept, so a new pool is created
        // here on the next preload.
        ensureExecutor().execute(() -> {
            // Runs on a pool thread. A cache hit only records the URL, so later page changes skip
            // it without a new request.
            try {
                // 1. 检查缓存
                CoursewareDiskCache.CacheEntry cached = diskCache.get(url);
                if (cached != null) {
                    loadedUrls.add(url);
                    String.format("✅ Page %d already cached: %s", pageNum, url);
                    return;
                }

                // 2. 预加载图片
                Request request = new Request.Builder()
                        .url(url)
                        .build();

                // A blocking call, which is why it runs inside the pool task and not on the
                // caller's thread.
                Response response = httpClient.newCall(request).execute();

                // On a failed status the response is closed and the URL is not recorded, so a
                // later page change tries this page again.
                if (!response.isSuccessful() || response.body() == null) {
                    String.format("❌ Preload failed page %d: %d", pageNum, response.code());
                    response.close();
                    return;
                }

                // Reads the whole body into memory before writing it to the cache.
                byte[] imageData = response.body().bytes();

                // 3. 写入缓存
                String mimeType = response.header("Content-Type", "image/png");
                // If the header is missing the type falls back to image/png. Parameters are
                // dropped, so "image/jpeg; charset=x" is stored as "image/jpeg".
                String mime = mimeType.split(";")[0];
                diskCache.put(url, imageData, mime, "UTF-8");

                loadedUrls.add(url);
                String.format("✅ Preloaded page %d: %s (%.1f KB)", pageNum, url, imageData.length / 1024.0);

            } catch (IOException e) {
                // A network or read error leaves the URL unrecorded, so it is retried on a later
                // page change.
                String.format("❌ Preload error page %d: %s", pageNum, e.getMessage());
            }
        });
    }

    /**
     * Synchronized so that two preloads racing after destroy() create one new pool, not two.
     */
    private synchronized ExecutorService ensureExecutor() {
        if (executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(2);
        }
        return executor;
    }

    /**
     * Clearing loadedUrls makes later preloads check the disk cache again for every URL.
     */
    public void destroy() {
        // Interrupts running downloads and discards queued ones. A new pool is created on the next preload.
        executor.shutdownNow();
        loadedUrls.clear();
    }
}
