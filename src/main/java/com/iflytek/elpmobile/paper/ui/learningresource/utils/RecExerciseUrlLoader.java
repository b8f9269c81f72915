/*
 * Polls the server for download URLs of tracked exercises and reports them in batches. track adds
 * an id under its type with a count of 0 and starts polling if idle. pollServer sends every
 * tracked id. processResults resolves ids that are done and have a URL, counts a retry for the
 * rest, and schedules the next poll after pollIntervalMs. Ids are dropped on success or on
 * reaching maxRetries, and all at once on a request failure or stopPolling. All scheduling goes
 * through mainHandler, which setHandler can swap for another thread's handler.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks.TypedCallback;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseDownloadInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class RecExerciseUrlLoader {
    /**
     * Request tag that lets stopPolling cancel a poll already in flight.
     */
    private final String tag = "RecExerciseUrlLoader";
    /**
     * An id is given up after 10 polls without a URL: its count goes from 0 up, and the poll that
     * would make it 10 fails it. At 10 s per poll, that is about 100 seconds.
     */
    private final int maxRetries = 10;
    /**
     * Maps an exercise type to (exercise id → polls so far without a URL). countPending and
     * isTracked read these ids.
     */
    private HashMap<String, HashMap<String, Integer>> pendingRetries = new HashMap<>();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private RecExerciseDownloadListener listener;
    //当前是否轮询标志
    private boolean polling;
    //默认十秒轮询一次
    private long pollIntervalMs = 10 * 1000;
    /**
     * A single instance that is posted with postDelayed and removed by stopPolling.
     * removeCallbacks matches it only because the same object is reused.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            pollServer();
        }
    };

    public RecExerciseUrlLoader(RecExerciseDownloadListener listener) {
        this.listener = listener;
    }

    private void processResults(ArrayList<RecExerciseDownloadInfo> gradeSynReports) {
        // A null or empty result still schedules the next poll, without counting a retry for
        // anyone.
        if (CollectionUtils2.isEmpty(gradeSynReports)) {
            mainHandler.postDelayed(pollRunnable, pollIntervalMs);
            return;
        }

        ArrayList<RecExerciseDownloadInfo> failedDownloadInfos = new ArrayList<>();
        ArrayList<RecExerciseDownloadInfo> successDownloadInfos = new ArrayList<>();

        for (RecExerciseDownloadInfo downloadInfo : gradeSynReports) {

            HashMap<String, Integer> pendings = pendingRetries.get(downloadInfo.getExerciseType());
            // Skips results for ids that are no longer tracked, such as ids removed by stopPolling
            // while the request was in flight.
            if (pendings == null || !pendings.containsKey(downloadInfo.getExerciseId())) {
                continue;
            }

            //状态为已完成并且下载链接不为空
            if (downloadInfo.getStatus() == 1 && !TextUtils.isEmpty(downloadInfo.getDownloadUrl())) {
                pendings.remove(downloadInfo.getExerciseId());
                successDownloadInfos.add(downloadInfo);
            } else {
                Integer retries = pendings.get(downloadInfo.getExerciseId());
                // Example: an id at 9 that is still not ready gives 9 + 1 == 10. It goes to the
                // failed batch and leaves the map; at 3 it would just become 4.
                if ((retries + 1) == maxRetries) {
                    failedDownloadInfos.add(downloadInfo);
                    pendings.remove(downloadInfo.getExerciseId());
                } else {
                    pendings.put(downloadInfo.getExerciseId(), retries + 1);
                }
            }
        }

        if (listener != null) {
            if (!CollectionUtils2.isEmpty(successDownloadInfos)) {
                listener.onReady(successDownloadInfos);
            }

            if (!CollectionUtils2.isEmpty(failedDownloadInfos)) {
                listener.onRetryExhausted(failedDownloadInfos);
            }
        }

        // The next poll is always scheduled, even when nothing is left. pollServer then finds no
        // ids and clears polling, which ends the chain.
        mainHandler.postDelayed(pollRunnable, pollIntervalMs);
    }

    private void pollServer() {
        // Two checks on emptiness: no types at all, or types whose id maps are all empty. Ids
        // removed on success or failure leave their inner maps in place, empty.
        if (pendingRetries.size() == 0) {
            polling = false;
            return;
        }

        JSONArray ids = new JSONArray();
        for (HashMap<String, Integer> pendingReports : pendingRetries.values()) {
            for (String id : pendingReports.keySet()) {
                ids.put(id);
            }
        }
        if (ids.length() == 0) {
            polling = false;
            return;
        }

        polling = true;
        EngineManager.getInstance().getNetworkManager().getExerciseByIds(ids, new TypedCallback() {
            @Override
            public void onSuccess(Object result) {
                // Parsing and map updates are posted to mainHandler, so they run on the same
                // thread as the poll timer.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (result == null || TextUtils.isEmpty(result.toString())) {
                            mainHandler.postDelayed(pollRunnable, pollIntervalMs);
                            return;
                        }

                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<RecExerciseDownloadInfo>>() {
                        }.getType();
                        // Gson parses the body as a JSON array of RecExerciseDownloadInfo.
                        ArrayList<RecExerciseDownloadInfo> downloadInfos = gson.fromJson(result.toString(), type);
                        processResults(downloadInfos);
                    }
                });
            }

            @Override
            public void onFailed(final int errorType, String exSummary) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<RecExerciseDownloadInfo> failedDownloadInfos = new ArrayList<>();
                        for (String rankType : pendingRetries.keySet()) {
                            HashMap<String, Integer> pendings = pendingRetries.get(rankType);
                            if (pendings == null) {
                                continue;
                            }

                            for (String exerciseId : pendings.keySet()) {
                                RecExerciseDownloadInfo downloadInfo = new RecExerciseDownloadInfo();
                                downloadInfo.setExerciseId(exerciseId);
                                downloadInfo.setExerciseType(rankType);
                                failedDownloadInfos.add(downloadInfo);
                            }
                        }
                        pendingRetries.clear();
                        if (!CollectionUtils2.isEmpty(failedDownloadInfos) && listener != null) {
                            listener.onRetryExhausted(failedDownloadInfos);
                        }
                        polling = false;
                    }
                });
            }

            @Override
            public void onErrorWithData(int errorType, String reason, Object data) {
                CallbackUtils.notifyCallback(this, errorType, reason, data);
            }

        }, tag);
    }

    /**
     * Cancels the scheduled poll and any request carrying tag, then forgets every id without
     * reporting them.
     */
    public void stopPolling() {
        mainHandler.removeCallbacks(pollRunnable);
        EngineManager.getInstance().getNetworkManager().cancelByTag(tag, CancelReason.CANCEL_REASON_USER);
        pendingRetries.clear();
        polling = false;
    }

    /**
     * 加入轮询队列
     */
    public void track(RecExerciseInfo info) {
        String id = info.getId();
        String type = info.exerciseType;
        if (!pendingRetries.containsKey(type)) {
            pendingRetries.put(type, new HashMap<String, Integer>());
        }

        HashMap<String, Integer> pendings = pendingRetries.get(type);
        // Tracking an id that is already tracked keeps its retry count.
        if (!pendings.containsKey(id)) {
            pendings.put(id, 0);
        }
        // When idle, the poll starts at once on the caller's thread. Later polls run from the
        // timer on mainHandler.
        if (!polling) {
            pollServer();
        }
    }

    public int pendingCount(String type) {
        return pendingRetries.containsKey(type) ? pendingRetries.get(type).size() : 0;
    }

    /**
     * 是否包含下载任务
     */
    public boolean isTracked(RecExerciseInfo info) {
        // This query has a side effect: if polling has stopped while the id is still tracked, it
        // calls track, which starts polling again.
        HashMap<String, Integer> pendings = pendingRetries.get(info.exerciseType);
        if (pendings != null && pendings.containsKey(info.getId())) {
            if (!polling) {
                track(info);
            }
            return true;
        }
        return false;
    }

    /**
     * Runnables already posted to the old handler stay there, so this must be called before track
     * starts polling.
     */
    public void setHandler(Handler handler) {
        mainHandler = handler;
    }
}
