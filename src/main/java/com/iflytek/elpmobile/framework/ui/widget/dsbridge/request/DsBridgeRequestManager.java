/*
 * Tracks step-by-step photo requests by id and hands each waiting listener one result when the
 * request ends. Any non-empty id counts as pending until reportSuccess or notifyCancel first ends
 * it. The id then stays in the finished set, so later reports and new listeners for it are
 * ignored. All state sits in one shared instance, guarded by its lock.
 */
package com.iflytek.elpmobile.framework.ui.widget.dsbridge.request;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 分步拍照请求的登记处：请求号由发起方给出，从发起起处于等待中，直到一次成功或取消把它结束。
 * 结束时该请求号下的监听者各收到一次结果，之后的上报不再生效。
 */
public final class DsBridgeRequestManager {

    private static final String TAG = "DsBridgeRequest";

    private static final DsBridgeRequestManager INSTANCE = new DsBridgeRequestManager();

    /**
     * Listeners waiting on each pending id; an entry goes away when its request ends or its last
     * listener is removed.
     */
    private final Map<String, List<Listener>> listeners = new HashMap<>();
    /**
     * Ids that have ended; nothing is ever removed from it, so each id can end only once.
     */
    private final Set<String> finished = new HashSet<>();

    public interface Listener {
        void onResult(Result result);
    }

    /**
     * 请求的结果：成功时 imagePath 为图片路径，取消时带阶段、错误码与说明。
     */
    public static final class Result {
        public final String requestId;
        public final boolean success;
        public final String imagePath;
        public final String stage;
        public final String errorCode;
        public final String message;

        Result(String requestId, boolean success, String imagePath, String stage, String errorCode, String message) {
            this.requestId = requestId;
            this.success = success;
            this.imagePath = imagePath;
            this.stage = stage;
            this.errorCode = errorCode;
            this.message = message;
        }
    }

    private DsBridgeRequestManager() {
    }

    public static DsBridgeRequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * No registration is needed: a null or empty id is never pending, and any other id is pending
     * until it finishes.
     */
    public synchronized boolean isPending(String requestId) {
        return !TextUtils.isEmpty(requestId) && !finished.contains(requestId);
    }

    /**
     * Silently dropped for an ended or empty id, so a listener added after the result has arrived
     * never hears it; the same listener is kept only once per id.
     */
    public synchronized void addListener(String requestId, Listener listener) {
        if (!isPending(requestId) || listener == null) {
            return;
        }
        List<Listener> list = listeners.get(requestId);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(requestId, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeListener(String requestId, Listener listener) {
        List<Listener> list = listeners.get(requestId);
        if (list != null) {
            list.remove(listener);
            // Drops the emptied list so the map keeps no ids without listeners.
            if (list.isEmpty()) {
                listeners.remove(requestId);
            }
        }
    }

    public void reportSuccess(String requestId, String imagePath) {
        finish(new Result(requestId, true, imagePath, null, null, null));
    }

    public void notifyCancel(String requestId, String stage, String errorCode, String message) {
        finish(new Result(requestId, false, null, stage, errorCode, message));
    }

    /**
     * Marks the id finished and takes its listeners in one locked step, so of two racing reports
     * only the first is delivered. The listeners are then called outside the lock, on the
     * reporting thread, so a slow listener does not block other threads using the manager.
     */
    private void finish(Result result) {
        List<Listener> toNotify;
        synchronized (this) {
            if (!isPending(result.requestId)) {
                return;
            }
            finished.add(result.requestId);
            toNotify = listeners.remove(result.requestId);
        }
        Logger.info(TAG, "finish " + result.requestId + " success=" + result.success
                + " stage=" + result.stage + " errorCode=" + result.errorCode + " message=" + result.message);
        if (toNotify != null) {
            for (Listener listener : toNotify) {
                listener.onResult(result);
            }
        }
    }
}
