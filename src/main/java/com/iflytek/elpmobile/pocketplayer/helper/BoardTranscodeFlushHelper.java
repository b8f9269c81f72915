/*
 * Buffers successful courseware transcode results and hands them to a TranscodeFileConsumer only
 * after the board reports history sync. Both entry points post to the main looper, so pending and
 * boardReady change only on the main thread. Results that arrive after readiness are flushed at
 * once. Failed preloads are logged and dropped. destroy sets a volatile flag that is checked both
 * before posting and inside each posted task, then posts a clear of the buffer.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocketplayer.manager.BoardCoursewarePreloader;
import com.iflytek.elpmobile.pocketplayer.util.KDKTLogUtils;
import com.tencent.teduboard.TEduBoardController;

import java.util.ArrayList;
import java.util.List;

/**
 * 课件转码回调与看板就绪时序解耦帮助类。
 * <p>
 * 看板就绪前缓存全部 TEduBoardTranscodeFileResult，onBoardHistorySyncCompleted 后统一刷入。
 */
public class BoardTranscodeFlushHelper {

    private static final String TAG = "BoardTransFlushHelper";

    /** 将 TEduBoardTranscodeFileResult 提交给腾讯看板的消费方 */
    public interface TranscodeFileConsumer {
        void addTranscodeFile(TEduBoardController.TEduBoardTranscodeFileResult result);
    }

    private final TranscodeFileConsumer consumer;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<TEduBoardController.TEduBoardTranscodeFileResult> pending = new ArrayList<>();
    private boolean boardReady = false;
    private volatile boolean destroyed = false;

    public BoardTranscodeFlushHelper(@NonNull TranscodeFileConsumer consumer) {
        this.consumer = consumer;
    }

    /**
     * 标记看板已完成历史同步，随即刷入缓存的转码结果。
     */
    public void onBoardHistorySyncCompleted() {
        // Checked here to avoid posting, and again inside the task because destroy may run before
        // the task does.
        if (destroyed) return;
        mainHandler.post(() -> {
            if (destroyed) return;
            boardReady = true;
            KDKTLogUtils.i(TAG, "onBoardHistorySyncCompleted: board ready, pending=" + pending.size());
            tryFlush();
        });
    }

    /**
     * 预加载单条课件完成回调。
     * 若看板尚未就绪则缓存，就绪后刷入。
     *
     * @param info    预加载课件信息
     * @param success true=转码成功, false=失败
     */
    public void onPreloadComplete(BoardCoursewarePreloader.CoursewareInfo info,
                                   boolean success) {
        if (destroyed) return;
        if (!success) {
            KDKTLogUtils.e(TAG, "onPreloadComplete: failed, skip - title=" + info.getTitle());
            return;
        }
        // The result is built on the calling thread from info; only queueing and flushing run on
        // the main thread.
        TEduBoardController.TEduBoardTranscodeFileResult result =
                new TEduBoardController.TEduBoardTranscodeFileResult();
        result.pages = info.getPages();
        result.resolution = info.getResolution();
        result.url = info.getResultUrl();
        result.title = info.getTitle();

        mainHandler.post(() -> {
            if (destroyed) return;
            pending.add(result);
            KDKTLogUtils.i(TAG, "onPreloadComplete: queued - title=" + result.title
                    + ", boardReady=" + boardReady);
            tryFlush();
        });
    }

    /**
     * 销毁帮助类，清空缓存的转码结果。
     */
    public void destroy() {
        destroyed = true;
        // The clear is posted so pending is only changed on the main thread; tasks already queued
        // see destroyed and return.
        mainHandler.post(pending::clear);
    }

    /** 看板就绪且有待发数据时触发刷入 */
    @MainThread
    private void tryFlush() {
        if (destroyed) return;
        // Example: two results queued before sync stay pending; onBoardHistorySyncCompleted then
        // flushes both in arrival order.
        if (!boardReady || pending.isEmpty()) return;

        for (TEduBoardController.TEduBoardTranscodeFileResult r : pending) {
            try {
                KDKTLogUtils.i(TAG, "addTranscodeFile: " + r.title + " url=" + r.url);
                consumer.addTranscodeFile(r);
            } catch (Exception e) {
                KDKTLogUtils.e(TAG, "addTranscodeFile failed: " + r.url, e);
            }
        }
        pending.clear();
    }
}
