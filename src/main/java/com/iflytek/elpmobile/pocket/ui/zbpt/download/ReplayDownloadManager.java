/*
 * Downloads and tracks the two files of a class replay, a video and a board file, fetched from the
 * download controller and shown to registered observers. A caller passes an info object to
 * download; if either URL is missing, the playback URLs are requested first and the download
 * starts on success. Download callbacks are posted as messages and handled on the handler's
 * looper. There they update the per-file statuses, progress and saved records of every info
 * indexed under the reporting URL, then notify observers. Two in-memory maps, one keyed by URL and
 * one by attach id, are the state shared by all these paths, and the database cache keeps the
 * records between runs.
 */
package com.iflytek.elpmobile.pocket.ui.zbpt.download;

import android.content.Context;
import android.database.Observable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.download.services.DownloadCallback;
import com.iflytek.elpmobile.framework.download.services.DownloadController;
import com.iflytek.elpmobile.framework.download.services.DownloadManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.FileUtils2;
import com.iflytek.elpmobile.framework.utils.MD5Utils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.live.download.PlaybackDownloadInfo;
import com.iflytek.elpmobile.pocket.db.ReplayDownloadCache;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.model.RoomAttachment;
import com.iflytek.elpmobile.pocket.ui.utils.AsyncHandlerThread;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.RoomRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One process-wide instance that is both the download callback for every replay file it starts and
 * the callback of its own handler, so each status change passes through handleMessage before
 * observers see it.
 */
public class ReplayDownloadManager extends Observable<ReplayDownloadManager.ReplayDownloadObserver> implements DownloadCallback, Handler.Callback {

    private static final String TAG = ReplayDownloadManager.class.getSimpleName();

    /**
     * Message kinds handled by handleMessage; each one routes to a single handle method, and the
     * message object carries either a URL string or an info object depending on the kind.
     */
    private static final int MSG_DOWNLOAD_START = 0;
    private static final int MSG_DOWNLOAD_PROCESS = 1;
    private static final int MSG_DOWNLOAD_ERROR = 2;
    private static final int MSG_DOWNLOAD_FINISH = 3;
    private static final int MSG_RESET = 4;
    private static final int MSG_FILE_EXISTS = 5;
    private static final int MSG_PAUSE = 6;
    private static final int MSG_REQUEST = 7;
    private static final int MSG_REQUEST_FAILED = 8;
    private static final int MSG_ADD = 9;

    /**
     * Worker thread for file deletion, created on the first call to deleteDownloadFiles.
     */
    private AsyncHandlerThread workThread;
    private ReplayDownloadCache cacheDb;
    private DownloadController downloader;
    private Handler handler;

    /**
     * A URL maps to every info that uses it; one info appears under both its video URL and its
     * board URL, so several infos can share one board file and all get updated from one callback.
     */
    private Map<String, List<ReplayDownloadInfo>> downloadInfosByUrl;
    /**
     * Attach id to info, used by findOrLoadInfo as the first lookup before the database.
     */
    private Map<String, ReplayDownloadInfo> downloadInfosByAttachId;

    /**
     * Cleared by release so that the next getInstance builds a fresh manager.
     */
    private static ReplayDownloadManager instance;

    private boolean enabled = true;

    /**
     * Builds the handler here, so it is bound to the looper of the thread that first calls
     * getInstance.
     */
    private ReplayDownloadManager() {
        downloadInfosByUrl = new HashMap<>();
        downloadInfosByAttachId = new HashMap<>();
        getCacheDb();
        getHandler();
        getDownloader();
    }

    /**
     * Synchronized lazy creation of the single instance.
     */
    public static synchronized ReplayDownloadManager getInstance() {
        if (instance == null) {
            instance = new ReplayDownloadManager();
        }
        return instance;
    }

    /**
     * Entry point for starting a download; null info is ignored, and an empty board or video URL
     * triggers a playback info request before any file is fetched.
     */
    public void download(Context context, ReplayDownloadInfo info) {
        if (info == null) {
            return;
        }
        if (TextUtils.isEmpty(info.getBoardUrl()) || TextUtils.isEmpty(info.getVideoUrl())) {
            requestPlaybackInfo(context, info);
        } else {
            startDownloadTask(info);
        }
    }

    /**
     * Asks KDKTManager for the board and video URLs of a room attachment, then fills them into the
     * info and starts the download; a failure or an empty URL ends in MSG_REQUEST_FAILED instead.
     */
    private void requestPlaybackInfo(Context context, final ReplayDownloadInfo info) {
        if (info == null) {
            return;
        }

        // Posted before the request so observers receive the request state, and the info gets
        // status 195, before either result can arrive.
        Message msg = getHandler().obtainMessage();
        msg.what = MSG_REQUEST;
        msg.obj = info;
        getHandler().sendMessage(msg);

        // A room id that is not an integer, for example "abc" or null, is sent as -1 rather than
        // aborting the request.
        int roomId;
        try {
            roomId = Integer.valueOf(info.getRoomId());
        } catch (Exception e) {
            roomId = -1;
        }
        RoomRecord roomRecord = new RoomRecord();
        roomRecord.roomId = roomId;
        roomRecord.userId = UserManager.getInstance().getLiveUserId();
        roomRecord.roomAttachId = info.getAttachId();
        roomRecord.roomAttachName = info.getAttachName();
        // The flag is set to false only for the duration of the request; both callbacks set it
        // back to true before doing anything else.
        KDKTManager.getInstance().setAILearningModuleForOut(false);
        KDKTManager.getInstance().requestPlayBackInfo(context, roomRecord, new KDKTManager.IPlayBackInfoListener() {
            @Override
            public void onFail(int errorCode, String message) {
                KDKTManager.getInstance().setAILearningModuleForOut(true);
                // The info object rides in the message, so handleRequestFailed can reset its
                // status to 198 and tell observers which attachment failed.
                getHandler().sendMessage(getHandler().obtainMessage(MSG_REQUEST_FAILED, info));
            }

            @Override
            public void onSuccess(String boardUrl, String videoUrl) {
                KDKTManager.getInstance().setAILearningModuleForOut(true);

                // A success with either URL empty is treated the same as onFail, so
                // startDownloadTask never runs with a missing URL from this path.
                if (TextUtils.isEmpty(boardUrl) || TextUtils.isEmpty(videoUrl)) {
                    getHandler().sendMessage(getHandler().obtainMessage(MSG_REQUEST_FAILED, info));
                    return;
                }
                info.setBoardUrl(boardUrl);
                info.setVideoUrl(videoUrl);
                // File names are derived after the URLs are stored on the info, since
                // ReplayDownloadPaths receives the updated info.
                info.setSaveBoardName(ReplayDownloadPaths.getBoardFileName(info));
                info.setSaveVideoName(ReplayDownloadPaths.getVideoFileName(info));
                startDownloadTask(info);
            }
        });
    }

    /**
     * Starts both file downloads for an info whose URLs are already set and indexes the info so
     * later callbacks can find it by URL.
     */
    private void startDownloadTask(ReplayDownloadInfo info) {
        if (info == null) {
            return;
        }
        String videoUrl = info.getVideoUrl();
        String boardUrl = info.getBoardUrl();
        String saveDir = info.getSaveFileDir();
        String saveBoardName = info.getSaveBoardName();
        String saveVideoName = info.getSaveVideoName();

        // Creates the save directory, including its parents, when it is absent; the result of
        // mkdirs is not checked.
        File saveDirFile = new File(saveDir);
        if (!saveDirFile.exists()) {
            saveDirFile.mkdirs();
        }

        // MSG_ADD sets the status to 199 and sends observers onDownloadStarted on the handler
        // thread.
        Message msg = getHandler().obtainMessage();
        msg.what = MSG_ADD;
        msg.obj = info;
        getHandler().sendMessage(msg);

        // The video is requested before the board, and both use this manager as the callback, so
        // their events reach the handler keyed only by URL.
        getDownloader().startDownload(videoUrl, saveDir, saveVideoName, false, this);
        getDownloader().startDownload(boardUrl, saveDir, saveBoardName, false, this);

        // Without this indexing, every handler that looks up downloadInfosByUrl finds no list and
        // returns, so the download's events would change no state.
        cacheInfo(info);

        KdktSdkPluginManager.getInstance().writeLog("ReplayDownload => AttachId : " + info.getAttachId() + " VideoUrl : " + videoUrl + " BoardUrl : " + boardUrl);
    }

    /**
     * Pauses the video download and, unless another active info still needs the same board file,
     * the board download too.
     */
    public void pauseDownload(ReplayDownloadInfo info) {
        if (info == null) {
            return;
        }
        String videoUrl = info.getVideoUrl();
        // Log shows how many infos share this video URL, or 0 when none are indexed.
        Logger.log(TAG, "暂停视频下载 ：" + (downloadInfosByUrl.get(videoUrl) != null ? downloadInfosByUrl.get(videoUrl).size() : 0));
        getDownloader().pauseDownload(videoUrl);

        // When the video status is already 201, a MSG_PAUSE is posted directly so handlePause
        // still marks the info paused and notifies observers.
        if (info.getVideoStatus() == 201) {
            Message msg = getHandler().obtainMessage();
            msg.what = MSG_PAUSE;
            msg.obj = videoUrl;
            getHandler().sendMessage(msg);
        }

        // The board is paused only when isBoardReadyByOther finds no other info sharing this board
        // URL that is still downloading it.
        if (!isBoardReadyByOther(info)) {
            Logger.log(TAG, "暂停白板下载");
            getDownloader().pauseDownload(info.getBoardUrl());
        }
    }

    /**
     * Deletes an info's files off the calling thread, then posts MSG_RESET so the status reset and
     * observer callback happen on the handler thread.
     */
    public void deleteDownloadFiles(final ReplayDownloadInfo info) {
        if (workThread == null) {
            workThread = new AsyncHandlerThread(ReplayDownloadManager.class.getSimpleName());
            workThread.start();
        }
        workThread.post(new Runnable() {
            @Override
            public void run() {
                // When another info sharing this board URL has its board at status 201, only the
                // video file is removed, so the shared board file stays on disk for that info.
                if (isBoardCompletedByOther(info) && info != null) {
                    Logger.log(TAG, "删除视频文件 ：" + info.getSaveVideoName());
                    File f = new File(info.getSaveFileDir(), info.getSaveVideoName());
                    FileUtils2.deleteFile(f);
                } else if (info != null && !TextUtils.isEmpty(info.getSaveFileDir())) {
                    Logger.log(TAG, "删除所有文件");
                    File f = new File(info.getSaveFileDir(), info.getSaveVideoName());
                    FileUtils2.deleteFile(f);
                    f = new File(info.getSaveFileDir(), info.getSaveBoardName());
                    FileUtils2.deleteFile(f);
                }

                // The reset is posted even when no file was deleted, and handleReset ignores a
                // null info.
                Message msg = getHandler().obtainMessage();
                msg.what = MSG_RESET;
                msg.obj = info;
                getHandler().sendMessage(msg);
            }
        });
    }

    /**
     * 从数据库或内存读取下载信息
     */
    public ReplayDownloadInfo findOrLoadInfo(RoomAttachment attachment) {
        // Memory hit returns the cached object as is; a null attachment gives null either way.
        ReplayDownloadInfo info = null;
        if (downloadInfosByAttachId != null && attachment != null) {
            info = downloadInfosByAttachId.get(attachment.getAttachId());
        }
        if (info != null) {
            return info;
        }

        // With no database table or no attachment, nothing beyond the memory map can be found.
        if (getCacheDb() == null || attachment == null) {
            return null;
        }

        info = getCacheDb().queryByAttachId(attachment.getAttachId());
        if (info == null) {
            return info;
        }

        Logger.log(TAG, "本地存在 ：attachId = " + info.getAttachId());

        // Each path is empty when that file cannot be found on disk for this record.
        String boardPath = ReplayDownloadPaths.findBoardFile(attachment, info);
        String videoPath = ReplayDownloadPaths.findVideoFile(attachment, info);
        // Statuses come from disk rather than from the stored record, for example video found and
        // board missing gives video 201, board 202 and overall 202.
        info.setVideoStatus(TextUtils.isEmpty(videoPath) ? 202 : 201);
        info.setBoardStatus(TextUtils.isEmpty(boardPath) ? 202 : 201);
        info.setDownStatus((TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(boardPath)) ? 202 : 201);

        Logger.log(TAG, "文件状态 ：video exist = " + videoPath + " board exist = " + boardPath);
        // Writes the recomputed statuses back and indexes the record so later callbacks and
        // lookups share this same object.
        getCacheDb().save(info);

        cacheInfo(info);

        return info;
    }

    /**
     * 从本地缓存获取播放地址
     */
    public List<String> getLocalPlaybackPaths(RoomAttachment attachment) {
        // Returns either an empty list or exactly two paths, board first and video second; it
        // always reads the database and never the memory maps.
        List<String> datas = new ArrayList<>(2);
        if (getCacheDb() == null || attachment == null) {
            return datas;
        }
        ReplayDownloadInfo downloadInfo = getCacheDb().queryByAttachId(attachment.getAttachId());
        if (downloadInfo == null) {
            return datas;
        }

        String boardPath = ReplayDownloadPaths.findBoardFile(attachment, downloadInfo);
        String videoPath = ReplayDownloadPaths.findVideoFile(attachment, downloadInfo);
        // A record with only one of the two files on disk yields the empty list, so callers get
        // both paths or none.
        if (TextUtils.isEmpty(boardPath) || TextUtils.isEmpty(videoPath)) {
            return datas;
        }

        datas.add(boardPath);
        datas.add(videoPath);

        KdktSdkPluginManager.getInstance().writeLog("ReplayDownload => 本地播放 AttachId : " + attachment.getAttachId() + " videoUrl : " + downloadInfo.getVideoUrl() + " boardUrl : " + downloadInfo.getBoardUrl() + " videoPath : " + videoPath + " boardPath : " + boardPath);

        return datas;
    }

    /**
     * Download callbacks are not handled here; each one is posted to the handler so all state
     * changes and observer calls happen on one thread.
     */
    @Override
    public void onDownloadStart(String downloadUrl) {
        Message msg = getHandler().obtainMessage();
        msg.what = MSG_DOWNLOAD_START;
        msg.obj = downloadUrl;
        getHandler().sendMessage(msg);
    }

    /**
     * The progress value travels in arg1 and the URL in obj.
     */
    @Override
    public void onDownloadProcess(String downloadUrl, int current) {
        Message msg = getHandler().obtainMessage();
        msg.what = MSG_DOWNLOAD_PROCESS;
        msg.arg1 = current;
        msg.obj = downloadUrl;
        getHandler().sendMessage(msg);
    }

    @Override
    public void onDownloadError(String downloadUrl, int error) {
        // Some error codes map to a different message: 3003 is dropped, 4001 becomes a file-exists
        // message and 5002 a pause message; every other code is reported as an error together with
        // the code.
        switch (error) {
            case 3003:
                // error 3003 is ignored
                break;
            // 4001 goes to handleFileExists, which marks that file complete at 100 instead of
            // failing the download.
            case 4001:
                Message fileExistsMsg = getHandler().obtainMessage();
                fileExistsMsg.what = MSG_FILE_EXISTS;
                fileExistsMsg.obj = downloadUrl;
                getHandler().sendMessage(fileExistsMsg);
                break;
            // 5002 is handled as a pause, so handlePause sets the matching status to 202.
            case 5002:
                Message pauseMsg = getHandler().obtainMessage();
                pauseMsg.what = MSG_PAUSE;
                pauseMsg.obj = downloadUrl;
                getHandler().sendMessage(pauseMsg);
                break;
            // The code is kept in arg1 so observers receive it as the error string.
            default:
                Message msg = getHandler().obtainMessage();
                msg.what = MSG_DOWNLOAD_ERROR;
                msg.arg1 = error;
                msg.obj = downloadUrl;
                getHandler().sendMessage(msg);
                break;
        }
    }

    /**
     * Posted for each URL separately; the info counts as finished only after both of its URLs have
     * reported.
     */
    @Override
    public void onDownloadFinish(String downloadUrl) {
        Message msg = getHandler().obtainMessage();
        msg.what = MSG_DOWNLOAD_FINISH;
        msg.obj = downloadUrl;
        getHandler().sendMessage(msg);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Dispatches every posted message on the handler's looper; unknown kinds are ignored.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_DOWNLOAD_START:
                handleDownloadStart(msg);
                break;
            case MSG_DOWNLOAD_PROCESS:
                handleProgress(msg);
                break;
            case MSG_ADD:
                handleAdd(msg);
                break;
            case MSG_DOWNLOAD_ERROR:
                handleDownloadError(msg);
                break;
            case MSG_DOWNLOAD_FINISH:
                handleDownloadFinish(msg);
                break;
            case MSG_RESET:
                handleReset(msg);
                break;
            case MSG_FILE_EXISTS:
                handleFileExists(msg);
                break;
            case MSG_PAUSE:
                handlePause(msg);
                break;
            case MSG_REQUEST:
                handleRequest(msg);
                break;
            case MSG_REQUEST_FAILED:
                handleRequestFailed(msg);
                break;
            default:
                break;
        }
        // Returning false lets Handler.handleMessage run as well, which does nothing for a plain
        // Handler.
        return false;
    }

    /**
     * Fetched lazily from the app database manager; stays null while the table is not a
     * ReplayDownloadCache, so each caller checks for null and the lookup is retried on the next
     * call.
     */
    private ReplayDownloadCache getCacheDb() {
        if (cacheDb == null) {
            TableManager tableManager = AppEngine.getInstance().getDbManager().getTableManager("ReplayDownloadCache");
            if (tableManager instanceof ReplayDownloadCache) {
                cacheDb = (ReplayDownloadCache) tableManager;
            }
        }
        return cacheDb;
    }

    /**
     * Indexes one info under its video URL, its board URL and its attach id, replacing any earlier
     * entry.
     */
    private void cacheInfo(ReplayDownloadInfo info) {
        if (info == null) {
            return;
        }

        String boardUrl = info.getBoardUrl();
        String videoUrl = info.getVideoUrl();

        List<ReplayDownloadInfo> infos = downloadInfosByUrl.get(videoUrl);
        if (infos == null) {
            infos = new ArrayList<>();
        }
        // Removing before adding keeps each info at most once per URL list, judged by equals, so a
        // repeated download or load does not produce duplicate callbacks.
        if (downloadInfosByUrl.containsKey(videoUrl) && !ListUtils2.isEmpty(infos) && infos.contains(info)) {
            infos.remove(info);
        }
        infos.add(info);
        downloadInfosByUrl.put(videoUrl, infos);

        infos = downloadInfosByUrl.get(boardUrl);
        if (infos == null) {
            infos = new ArrayList<>();
        }
        if (downloadInfosByUrl.containsKey(boardUrl) && !ListUtils2.isEmpty(infos) && infos.contains(info)) {
            infos.remove(info);
        }
        infos.add(info);
        downloadInfosByUrl.put(boardUrl, infos);

        // The attach id entry is always overwritten, so findOrLoadInfo returns the most recently
        // cached object.
        if (downloadInfosByAttachId.containsKey(info.getAttachId())) {
            downloadInfosByAttachId.remove(info.getAttachId());
        }
        downloadInfosByAttachId.put(info.getAttachId(), info);
    }

    /**
     * Tears down the singleton: observers, the worker thread, pending handler messages, both maps
     * and the lazy references are dropped, and the next getInstance builds a new manager.
     */
    public void release() {
        unregisterAll();
        if (workThread != null) {
            workThread.quit();
        }
        if (handler != null) {
            // Passing null removes every pending callback and message, so download events already
            // queued are not handled after release.
            handler.removeCallbacksAndMessages(null);
        }
        downloadInfosByUrl.clear();
        downloadInfosByAttachId.clear();
        downloader = null;
        cacheDb = null;
        instance = null;
    }

    /**
     * Fetched lazily with the application context, and fetched again after release clears it.
     */
    private DownloadController getDownloader() {
        if (downloader == null) {
            downloader = DownloadManager.getInstance(AppEngine.getInstance().getApplication());
        }
        return downloader;
    }

    /**
     * new Handler(this) binds to the looper of the current thread, which is the thread that first
     * builds the instance because the constructor calls this.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(this);
        }
        return handler;
    }

    /**
     * Marks the finished file on every info sharing the URL; an info whose two files are both done
     * is saved, reported as completed and has its files exported.
     */
    private void handleDownloadFinish(Message msg) {
        String downloadUrl = (String) msg.obj;
        List<ReplayDownloadInfo> infos = downloadInfosByUrl.get(downloadUrl);
        if (infos == null) {
            return;
        }

        for (int i = 0; i < infos.size(); ++i) {
            ReplayDownloadInfo info = infos.get(i);
            if (info == null) {
                continue;
            }
            // A URL that matches neither of the info's URLs changes no status, though the
            // completion check below still runs.
            if (TextUtils.equals(downloadUrl, info.getVideoUrl())) {
                Logger.log(TAG, " attachId : " + info.getAttachId() + " video finish ");
                info.setVideoStatus(201);
            } else if (TextUtils.equals(downloadUrl, info.getBoardUrl())) {
                Logger.log(TAG, " attachId : " + info.getAttachId() + " board finish ");
                info.setBoardStatus(201);
            }
            // For example, a board finish arriving after the video finished makes the info
            // complete here, while a video finish alone does not.
            if (info.isAllCompleted()) {
                info.setDownStatus(201);
                if (getCacheDb() != null) {
                    getCacheDb().save(info);
                }
                for (ReplayDownloadObserver observer : mObservers) {
                    observer.onDownloadCompleted(info);
                }
                exportFiles(info);

                Logger.log(TAG, "下载完成：attachId = " + info.getAttachId());
            }
        }
    }

    /**
     * Marks the failing file with 400 on every info sharing the URL and reports the failure once
     * for each info.
     */
    private void handleDownloadError(Message msg) {
        int error = msg.arg1;
        String downloadUrl = (String) msg.obj;
        List<ReplayDownloadInfo> infos = downloadInfosByUrl.get(downloadUrl);
        if (infos == null) {
            return;
        }
        for (int i = 0; i < infos.size(); ++i) {
            ReplayDownloadInfo info = infos.get(i);
            if (info == null) {
                continue;
            }
            if (TextUtils.equals(downloadUrl, info.getVideoUrl())) {
                info.setVideoStatus(400);
            } else if (TextUtils.equals(downloadUrl, info.getBoardUrl())) {
                info.setBoardStatus(400);
            }
            // Only an info whose overall status is 199 or 200 is moved to 400, saved and reported,
            // so a second error for the other URL of an already failed info is not reported again.
            if (info.getDownStatus() == 200
                    || info.getDownStatus() == 199) {
                info.setDownStatus(400);
            } else {
                continue;
            }

            if (getCacheDb() != null) {
                getCacheDb().save(info);
            }

            for (ReplayDownloadObserver observer : mObservers) {
                observer.onDownloadFailed(info, error + "");
            }

            Logger.log(TAG, "下载错误：attachId = " + info.getAttachId() + "error : " + error);
        }
    }

    /**
     * Sets the starting file's status to 200; the info's overall status is set, saved and reported
     * only after both of its files have started.
     */
    private void handleDownloadStart(Message msg) {
        String downloadUrl = (String) msg.obj;
        List<ReplayDownloadInfo> infos = downloadInfosByUrl.get(downloadUrl);
        if (infos == null) {
            return;
        }
        for (int i = 0; i < infos.size(); ++i) {
            ReplayDownloadInfo info = infos.get(i);
            if (info == null) {
                continue;
            }
            if (TextUtils.equals(downloadUrl, info.getVideoUrl())) {
                info.setVideoStatus(200);
            } else if (TextUtils.equals(downloadUrl, info.getBoardUrl())) {
                info.setBoardStatus(200);
            }
            // For example, when the video start arrives first, the board is not yet 200 and the
            // info is skipped until the board start arrives.
            if (info.getVideoStatus() != 200
                    || info.getBoardStatus() != 200) {
                continue;
            }
            info.setDownStatus(200);

            if (getCacheDb() != null) {
                getCacheDb().save(info);
            }

            for (ReplayDownloadObserver observer : mObservers) {
                observer.onDownloadStarted(info);
            }

            Logger.log(TAG, "开始下载：attachId = " + info.getAttachId());
        }
    }

    /**
     * Marks a newly added info with 199 and reports it as started right away, before any download
     * callback arrives.
     */
    private void handleAdd(Message msg) {
        if (msg == null) {
            return;
        }
        if (!(msg.obj instanceof ReplayDownloadInfo)) {
            return;
        }
        ReplayDownloadInfo info = (ReplayDownloadInfo) msg.obj;
        info.setDownStatus(199);

        for (ReplayDownloadObserver observer : mObservers) {
            observer.onDownloadStarted(info);
        }

        Logger.log(TAG, "添加下载：attachId = " + info.getAttachId());
    }

    /**
     * Updates the reporting file's progress on each info sharing the URL and reports the combined
     * progress when it rises.
     */
    private void handleProgress(Message msg) {
        int currentPercent = msg.arg1;
        String downloadUrl = (String) msg.obj;
        List<ReplayDownloadInfo> infos = downloadInfosByUrl.get(downloadUrl);
        if (infos == null) {
            return;
        }
        for (int i = 0; i < infos.size(); ++i) {
            ReplayDownloadInfo info = infos.get(i);
            if (info == null) {
                continue;
            }
            if (TextUtils.equals(downloadUrl, info.getVideoUrl())) {
                info.setVideoProgress(currentPercent);
                info.setVideoStatus(200);
            } else if (TextUtils.equals(downloadUrl, info.getBoardUrl())) {
                info.setBoardProgress(currentPercent);
                info.setBoardStatus(200);
            }
            // Combined progress is kept only while the info is at 199 or 200, so a paused, failed
            // or completed info is not updated here.
            if (info.getDownStatus() == 200 || info.getDownStatus() == 199) {
                int oldProgress = info.getProgress();
                // Combined progress is the slower of the two files, for example video 70 and board
                // 40 gives 40; observers are notified only when this value is higher than before.
                int newProgress = Math.min(info.getVideoProgress(), info.getBoardProgress());
                info.setProgress(newProgress);
                if (newProgress > oldProgress) {
                    for (ReplayDownloadObserver observer : mObservers) {
                        observer.onDownloadProgress(info, info.getProgress());
                    }
                }
            }
        }
    }

    /**
     * Returns an info to status 198 with zero progress and drops it from both URL lists, the
     * attach id map and the database before telling observers.
     */
    private void handleReset(Message msg) {
        ReplayDownloadInfo info = (ReplayDownloadInfo) msg.obj;
        if (info == null) {
            return;
        }
        info.setDownStatus(198);
        info.setVideoStatus(198);
        info.setBoardStatus(198);
        info.setVideoProgress(0);
        info.setBoardProgress(0);
        info.setProgress(0);

        // Other infos sharing the same board or video URL stay in the lists; only this object is
        // removed.
        List<ReplayDownloadInfo> infos1 = downloadInfosByUrl.get(info.getBoardUrl());
        if (!ListUtils2.isEmpty(infos1)) {
            infos1.remove(info);
        }
        infos1 = downloadInfosByUrl.get(info.getVideoUrl());
        if (!ListUtils2.isEmpty(infos1)) {
            infos1.remove(info);
        }
        downloadInfosByAttachId.remove(info.getAttachId());
        if (getCacheDb() != null) {
            getCacheDb().deleteByAttachId(info.getAttachId());
        }
        for (ReplayDownloadObserver observer : mObservers) {
            observer.onDownloadDeleted(info);
        }
    }

    /**
     * A file already present counts as downloaded: its status becomes 201 and its progress 100;
     * when both files are complete the info is saved, reported as found locally and exported.
     */
    private void handleFileExists(Message msg) {
        String downloadUrl = (String) msg.obj;
        List<ReplayDownloadInfo> infos = downloadInfosByUrl.get(downloadUrl);
        if (infos == null) {
            return;
        }
        for (int i = 0; i < infos.size(); ++i) {
            ReplayDownloadInfo info = infos.get(i);
            if (info == null) {
                continue;
            }
            if (TextUtils.equals(downloadUrl, info.getBoardUrl())) {
                info.setBoardStatus(201);
                info.setBoardProgress(100);
                Logger.log(TAG, "board文件存在：attachId = " + info.getAttachId());
            } else if (TextUtils.equals(downloadUrl, info.getVideoUrl())) {
                info.setVideoStatus(201);
                info.setVideoProgress(100);
                Logger.log(TAG, "video文件存在：attachId = " + info.getAttachId());
            }
            // The combined progress is recomputed even when the info is not yet complete, for
            // example board 100 and video 30 gives 30.
            info.setProgress(Math.min(info.getVideoProgress(), info.getBoardProgress()));
            if (!info.isAllCompleted()) {
                continue;
            }
            info.setDownStatus(201);
            if (getCacheDb() != null) {
                getCacheDb().save(info);
            }
            for (ReplayDownloadObserver observer : mObservers) {
                observer.onLocalFileFound(info);
            }
            exportFiles(info);
        }
    }

    /**
     * Marks the paused file and the whole info with 202 for every info sharing the URL, saving and
     * reporting each one.
     */
    private void handlePause(Message msg) {
        String downloadUrl = (String) msg.obj;
        List<ReplayDownloadInfo> infos = downloadInfosByUrl.get(downloadUrl);
        if (infos == null) {
            return;
        }
        for (int i = 0; i < infos.size(); ++i) {
            ReplayDownloadInfo info = infos.get(i);
            if (info == null) {
                continue;
            }
            if (TextUtils.equals(downloadUrl, info.getBoardUrl())) {
                info.setBoardStatus(202);
            } else if (TextUtils.equals(downloadUrl, info.getVideoUrl())) {
                info.setVideoStatus(202);
            }
            info.setDownStatus(202);
            if (getCacheDb() != null) {
                getCacheDb().save(info);
            }
            for (ReplayDownloadObserver observer : mObservers) {
                observer.onDownloadPaused(info);
            }
        }
    }

    /**
     * Sets status 195 while playback URLs are being requested and tells observers.
     */
    private void handleRequest(Message msg) {
        ReplayDownloadInfo info = (ReplayDownloadInfo) msg.obj;
        if (info == null) {
            return;
        }
        info.setDownStatus(195);
        for (ReplayDownloadObserver observer : mObservers) {
            observer.onRequestPlaybackInfo(info);
        }
        Logger.log(TAG, "请求回放信息：attachId = " + info.getAttachId());
    }

    /**
     * Returns the info to 198, the same overall status a reset uses, so it can be downloaded
     * again.
     */
    private void handleRequestFailed(Message msg) {
        ReplayDownloadInfo info = (ReplayDownloadInfo) msg.obj;
        if (info == null) {
            return;
        }
        info.setDownStatus(198);
        for (ReplayDownloadObserver observer : mObservers) {
            observer.onRequestPlaybackFailed(info);
        }
        Logger.log(TAG, "请求回放信息失败：attachId = " + info.getAttachId());
    }

    /**
     * Reports whether any other attachment sharing this info's board URL already has its board at
     * 201, skipping entries with the same attach id; null input gives false.
     */
    private boolean isBoardCompletedByOther(ReplayDownloadInfo current) {
        if (current != null) {
            String boardUrl = current.getBoardUrl();
            List<ReplayDownloadInfo> diList = downloadInfosByUrl.get(boardUrl);
            if (!ListUtils2.isEmpty(diList)) {
                for (int i = 0; i < diList.size(); ++i) {
                    ReplayDownloadInfo item = diList.get(i);
                    if (item != null) {
                        if (TextUtils.equals(current.getAttachId(), item.getAttachId())) {
                            continue;
                        }
                        if (item.getBoardStatus() == 201) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reports whether any other attachment sharing this board URL is at 199 or 200 overall with
     * its board at 200; pauseDownload then leaves the shared board download running.
     */
    private boolean isBoardReadyByOther(ReplayDownloadInfo current) {
        if (current != null) {
            String boardUrl = current.getBoardUrl();
            List<ReplayDownloadInfo> diList = downloadInfosByUrl.get(boardUrl);
            if (!ListUtils2.isEmpty(diList)) {
                for (int i = 0; i < diList.size(); ++i) {
                    ReplayDownloadInfo item = diList.get(i);
                    if (item != null) {
                        if (TextUtils.equals(current.getAttachId(), item.getAttachId())) {
                            continue;
                        }
                        if ((item.getDownStatus() == 200 || item.getDownStatus() == 199) && item.getBoardStatus() == 200) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * For completed downloads, reads both files' text on an IO thread and stores each text in
     * preferences under the MD5 of its path.
     */
    private void exportFiles(ReplayDownloadInfo info) {
        if (info == null) {
            return;
        }
        // Export happens only when both the student-app check and the channel check pass;
        // otherwise nothing is read or stored.
        if (CommonUtils.isStudentApp() && AppInfo.isZhiKeChannel()) {
            FileTextLoadTask loadTask = new FileTextLoadTask(info.getSaveFileDir(), info.getSaveBoardName(), info.getSaveVideoName()) {
                @Override
                public void onFilesLoaded(String boardPath, String boardText, String videoPath, String videoText) {
                    super.onFilesLoaded(boardPath, boardText, videoPath, videoText);

                    // Keys are the MD5 of the full file path, so a reader must hash the same path
                    // string to find the text.
                    PreferenceUtils.putString3(MD5Utils.md5(boardPath), boardText);
                    PreferenceUtils.putString3(MD5Utils.md5(videoPath), videoText);
                }
            };
            ThreadUtils.executeByIo(loadTask);
        }
    }

    /**
     * The exception from android.database.Observable for an observer that is not registered is
     * swallowed, so unregistering twice is harmless.
     */
    @Override
    public void unregisterObserver(ReplayDownloadObserver observer) {
        try {
            super.unregisterObserver(observer);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Null and duplicate registrations throw in android.database.Observable; here those exceptions
     * are swallowed, so an observer is kept at most once.
     */
    @Override
    public void registerObserver(ReplayDownloadObserver observer) {
        try {
            super.registerObserver(observer);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Every callback this manager makes comes from a handle method reached through handleMessage,
     * so observers are called on the handler's looper thread.
     */
    public interface ReplayDownloadObserver {
        /**
         * 开始下载
         */
        void onDownloadStarted(PlaybackDownloadInfo info);

        /**
         * 请求回放信息
         */
        void onRequestPlaybackInfo(PlaybackDownloadInfo info);

        /**
         * 查到本地文件
         */
        void onLocalFileFound(PlaybackDownloadInfo info);

        /**
         * 请求失败
         */
        void onRequestPlaybackFailed(PlaybackDownloadInfo info);

        /**
         * 删除下载
         */
        void onDownloadDeleted(PlaybackDownloadInfo info);

        /**
         * 下载失败
         */
        void onDownloadFailed(PlaybackDownloadInfo info, String error);

        /**
         * 下载完成
         */
        void onDownloadCompleted(PlaybackDownloadInfo info);

        /**
         * 下载进度
         */
        void onDownloadProgress(PlaybackDownloadInfo info, int progress);

        /**
         * 暂停下载
         */
        void onDownloadPaused(PlaybackDownloadInfo info);

        void onDownloadResumed(PlaybackDownloadInfo info);

        void onDownloadUpdated(PlaybackDownloadInfo info);
    }
}
