/*
 * Starts whiteboard courseware zip downloads through the TEduBoard SDK and tracks each one by its
 * zip URL until the TIWCacheManager callback reports the result. preloadSingleCourseware first
 * reads a timestamp that SPUtils stores under a key built from the URL's hashCode. If that
 * timestamp is less than 12 hours old it reports success at once; otherwise it marks the URL
 * LOADING and calls loadResource. The callback path, handleDownloadComplete, looks up that state,
 * sets SUCCESS or FAILED, saves the timestamp on success and notifies every registered
 * PreloadListener. The constructor installs the cache listener, and clearCache or destroy reset
 * the flag so the next preload installs it again.
 */
package com.iflytek.elpmobile.pocketplayer.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTLogUtils;
import com.tencent.teduboard.TEduBoardResourceController;
import com.tencent.tiw.cache.TIWCacheListener;
import com.tencent.tiw.cache.TIWCacheManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 白板课件预加载器
 * 负责单个或多个课件的预加载功能
 */
public class BoardCoursewarePreloader {

    private static final String TAG = "BoardCoursewarePreload";  
    // 本地缓存有效期（毫秒）- 12 小时
    private static final long PRELOAD_CACHE_TTL_MS = 12 * 60 * 60 * 1000L;
    // 预加载缓存秒数（SDK API）
    private static final int PRELOAD_CACHE_TTL_S = (int) (PRELOAD_CACHE_TTL_MS / 1000);
    // SP key 前缀
    private static final String SP_KEY_PREFIX = "board_preload_";

    private static volatile BoardCoursewarePreloader sInstance;
    private final Context context;
    /**
     * Keyed by zip URL. A new preload of the same URL replaces its entry, and the download
     * callback reads it back by that URL.
     */
    private final Map<String, PreloadState> preloadStates;
    /**
     * notifyPreloadComplete iterates a snapshot of this copy-on-write list, so a listener may add
     * or remove listeners during a callback without a ConcurrentModificationException.
     */
    private final List<PreloadListener> listeners;
    private volatile boolean isInitialized = false;

    private BoardCoursewarePreloader(Context context) {
        this.context = context;
        this.preloadStates = new ConcurrentHashMap<>();
        this.listeners = new CopyOnWriteArrayList<>();
        // Running initialize here means the SDK listener is in place from the first getInstance
        // call.
        initialize();
    }

    public static BoardCoursewarePreloader getInstance(Context context) {
        if (sInstance == null) {
            synchronized (BoardCoursewarePreloader.class) {
                if (sInstance == null) {
                    sInstance = new BoardCoursewarePreloader(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化预加载器
     * 设置 TIWCacheListener 监听下载回调
     */
    public void initialize() {
        // While the flag is set, the listener is not set again.
        if (isInitialized) {
            return;
        }

        // 设置预加载回调监听
        TIWCacheManager.getInstance(context).setListener(new TIWCacheListener() {
            @Override
            public void onTIWCacheCoursewareDownloading(String zipUrl, int code, String desc) {
                // 忽略进行中回调，不做处理
            }

            @Override
            public void onTIWCacheCoursewareDownloaded(String zipUrl, int code, String desc) {
                KDKTLogUtils.i(TAG, "onTIWCacheCoursewareDownloaded zipUrl=" + zipUrl + " code=" + code + " msg=" + desc);
                handleDownloadComplete(zipUrl, code, desc);
            }

            @Override
            public void onTIWCacheUpdateResourceCompleted(int code) {
                KDKTLogUtils.i(TAG, "onTIWCacheUpdateResourceCompleted code=" + code);
            }

            @Override
            public void onTIWCacheFileDownloaded(String fileUrl, int code, String desc) {
                KDKTLogUtils.i(TAG, "onTIWCacheFileDownloaded url=" + fileUrl + " code=" + code + " msg=" + desc);
            }

            @Override
            public void onTIWCacheFileDownloading(String fileUrl, int code, String desc) {
                // 忽略进行中回调，不做处理
            }
        });

        isInitialized = true;
    }

    /**
     * 预加载单个课件
     *
     * @param courseware 课件信息
     */
    public void preloadSingleCourseware(@NonNull CoursewareInfo courseware) {
        // Puts the listener back after clearCache or destroy has reset the flag.
        if (!isInitialized) {
            initialize();
        }

        // An empty URL is only logged. No state is stored and no listener is told.
        if (TextUtils.isEmpty(courseware.getZipUrl())) {
            KDKTLogUtils.e(TAG, "zipUrl is empty for fileId: " + courseware.getResolution());
            return;
        }

        // 检查本地 SP 缓存，12 小时内已预加载的直接跳过
        if (isLocalCached(courseware.getZipUrl())) {
            KDKTLogUtils.i(TAG, "Courseware locally cached, skip download: " + courseware.getResolution());
            preloadStates.put(courseware.getZipUrl(), new PreloadState(courseware, PreloadStatus.SUCCESS));
            notifyPreloadComplete(courseware, true, "Locally cached");
            return;
        }

        // 更新预加载状态
        preloadStates.put(courseware.getZipUrl(), new PreloadState(courseware, PreloadStatus.LOADING));

        KDKTLogUtils.i(TAG, "Start preloading: fileId=" + courseware.getResolution() + ", zipUrl=" + courseware.getZipUrl());

        // 调用三方预加载方法 loadResource
        // 传入缓存时长（秒），SDK 负责后台下载与缓存管理
        try {
            // If starting the download throws, the URL is marked FAILED and listeners receive
            // false with the exception message, which can be null.
            TEduBoardResourceController.getInstance().loadResource(context, courseware.getZipUrl(), PRELOAD_CACHE_TTL_S);
        } catch (Exception e) {
            KDKTLogUtils.e(TAG, "Failed to start preload: " + courseware.getResolution(), e);
            preloadStates.put(courseware.getZipUrl(), new PreloadState(courseware, PreloadStatus.FAILED));
            notifyPreloadComplete(courseware, false, e.getMessage());
        }
    }

    /**
     * 预加载多个课件
     *
     * @param coursewareList 课件列表
     */
    public void preloadCourseware(@NonNull List<CoursewareInfo> coursewareList) {
        if (!isInitialized) {
            initialize();
        }

        // An empty list only logs. Each item with a URL goes through preloadSingleCourseware, so
        // an item listed twice is processed twice.
        if (coursewareList.isEmpty()) {
            KDKTLogUtils.i(TAG, "Courseware list is empty");
            return;
        }

        KDKTLogUtils.i(TAG, "Start preloading " + coursewareList.size() + " courseware(s)");

        for (CoursewareInfo courseware : coursewareList) {
            if (!TextUtils.isEmpty(courseware.getZipUrl())) {
                preloadSingleCourseware(courseware);
            } else {
                KDKTLogUtils.i(TAG, "Skip courseware without zipUrl: " + courseware.getZipUrl());
            }
        }
    }

    /**
     * 处理下载回调
     */
    private void handleDownloadComplete(String zipUrl, int code, String desc) {
        // 根据 zipUrl 查找对应的预加载状态
        PreloadState state = preloadStates.get(zipUrl);
        if (state == null) {
            KDKTLogUtils.e(TAG, "Received download callback for unknown zipUrl: " + zipUrl);
            return;
        }

        // 更新预加载状态
        boolean isSuccess = code == 0;
        state.status = isSuccess ? PreloadStatus.SUCCESS : PreloadStatus.FAILED;
        state.errorMsg = desc;

        // 写入本地 SP 缓存
        if (isSuccess) {
            // Only successes write the timestamp, so a failed URL is downloaded again on the next
            // call.
            saveLocalCache(zipUrl);
        }

        KDKTLogUtils.i(TAG, String.format("Preload %s: fileId=%s, code=%d, msg=%s",
                isSuccess ? "SUCCESS" : "FAILED",
                state.info.getResolution(),
                code,
                desc));

        // 通知所有监听器
        notifyPreloadComplete(state.info, isSuccess, desc);
    }

    /**
     * 通知预加载完成
     */
    private void notifyPreloadComplete(CoursewareInfo info, boolean success, String error) {
        // Each listener's exception is caught and logged, so one failing listener does not stop
        // the others from being notified.
        for (PreloadListener listener : listeners) {
            try {
                listener.onPreloadComplete(info, success, error);
            } catch (Exception e) {
                KDKTLogUtils.e(TAG, "Listener callback error", e);
            }
        }
    }

    /**
     * 检查课件是否已预热
     */
    public boolean isPreloaded(@NonNull String zipUrl) {
        // True if the stored timestamp is under 12 hours old, or if this session recorded SUCCESS.
        // The in-memory SUCCESS holds even after the timestamp has expired, until the map is
        // cleared.
        if (isLocalCached(zipUrl)) {
            return true;
        }
        PreloadState state = preloadStates.get(zipUrl);
        return state != null && state.status == PreloadStatus.SUCCESS;
    }

    /**
     * 检查本地 SP 缓存，判断 12 小时内是否已预加载
     */
    private boolean isLocalCached(String zipUrl) {
        // A missing key reads as 0, which means not cached. Example: if the timestamp was saved at
        // time T, a check at T + 11 h returns true and a check at T + 13 h returns false.
        long cacheTime = SPUtils.getInstance().getLong(SP_KEY_PREFIX + zipUrl.hashCode(), 0);
        return cacheTime > 0 && (System.currentTimeMillis() - cacheTime) < PRELOAD_CACHE_TTL_MS;
    }

    /**
     * 获取预加载状态
     */
    @Nullable
    public PreloadStatus getPreloadStatus(@NonNull String zipUrl) {
        // Returns null if the URL was never requested in this session or the map was cleared, and
        // LOADING until the callback arrives.
        PreloadState state = preloadStates.get(zipUrl);
        return state != null ? state.status : null;
    }

    /**
     * 添加预加载监听器
     */
    public void addListener(@NonNull PreloadListener listener) {
        // Checking with equals first keeps the same listener from being notified twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 移除预加载监听器
     */
    public void removeListener(@NonNull PreloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * 清除预加载缓存
     */
    public void clearCache() {
        // The SPUtils timestamps are kept, so URLs saved within 12 hours still count as cached.
        // Listeners also stay registered.
        preloadStates.clear();
        isInitialized = false;
        KDKTLogUtils.i(TAG, "Preload cache cleared");
    }

    /**
     * 销毁预加载器，清理所有资源
     */
    public void destroy() {
        // Also drops every listener. The singleton itself is kept, so getInstance returns this
        // same object afterwards.
        preloadStates.clear();
        listeners.clear();
        isInitialized = false;
        KDKTLogUtils.i(TAG, "Destroyed");
    }

    /**
     * 保存本地缓存记录
     */
    private void saveLocalCache(String zipUrl) {
        // Stores the time the success callback arrived, not the time the request started.
        SPUtils.getInstance().put(SP_KEY_PREFIX + zipUrl.hashCode(), System.currentTimeMillis());
    }

    // ==================== 内部类 ====================

    /**
     * 预加载状态
     */
    public enum PreloadStatus {
        LOADING,
        SUCCESS,
        FAILED
    }

    /**
     * 预加载状态信息
     */
    private static class PreloadState {
        /**
         * status and errorMsg are changed in place by handleDownloadComplete. errorMsg stays null
         * until that callback runs.
         */
        CoursewareInfo info;
        PreloadStatus status;
        String errorMsg;
        long startTime;

        PreloadState(CoursewareInfo info, PreloadStatus status) {
            this.info = info;
            this.status = status;
            this.startTime = System.currentTimeMillis();
        }
    }

    /**
     * 课件信息
     */
    public static class CoursewareInfo {
        /**
         * Of these fields, only zipUrl drives preloading. Resolution appears only in the log text.
         */
        private String Resolution;
        private String Title;
        private int Pages;
        private String ResultUrl;
        private String zipUrl;

        public String getResolution() {
            return Resolution;
        }

        public void setResolution(String resolution) {
            Resolution = resolution;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public int getPages() {
            return Pages;
        }

        public void setPages(int pages) {
            Pages = pages;
        }

        public String getResultUrl() {
            return ResultUrl;
        }

        public void setResultUrl(String resultUrl) {
            ResultUrl = resultUrl;
        }

        public String getZipUrl() {
            return zipUrl;
        }

        public void setZipUrl(String zipUrl) {
            this.zipUrl = zipUrl;
        }
    }

    /**
     * 预加载完成监听器
     */
    public interface PreloadListener {
        /**
         * Called on the caller's thread for a cache hit or a start failure, and from the SDK
         * callback otherwise. error is the callback desc, "Locally cached" or an exception
         * message.
         */
        void onPreloadComplete(CoursewareInfo info, boolean success, String error);
    }
}
