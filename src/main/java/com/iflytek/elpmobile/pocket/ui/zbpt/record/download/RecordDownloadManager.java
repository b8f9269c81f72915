/*
 * Tracks downloads of recorded lesson sections. Each RecordDownloadInfo's file entries are handed
 * to the shared download controller, and the controller's callbacks are routed back onto the main
 * thread. Controller callbacks only post Messages to a main-looper Handler. dispatchMessage routes
 * each message to a handler that finds the owning record by task id in downloadingRecords, updates
 * that task's status, and notifies observers when the record's overall status matches.
 * recordsByKey lets buildDownloadInfo hand back a record that is already downloading. Deletion
 * removes files on a background thread, then posts MSG_DELETED so map cleanup and observer calls
 * also happen on the main thread.
 */
package com.iflytek.elpmobile.pocket.ui.zbpt.record.download;

import android.content.Context;
import android.database.Observable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.download.services.DownloadCallback;
import com.iflytek.elpmobile.framework.download.services.DownloadController;
import com.iflytek.elpmobile.framework.download.services.DownloadManager;
import com.iflytek.elpmobile.framework.utils.FileUtils2;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.live.ui.coursechapter.model.LessonSectionInfo;
import com.iflytek.elpmobile.live.ui.coursechapter.model.LessonSectionPartInfo;
import com.iflytek.elpmobile.live.ui.coursechapter.model.RecordChapterInfo;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.utils.AsyncHandlerThread;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.io.File;
import java.util.HashMap;

/**
 * Status values used with RecordDownloadInfo: 0 waiting, 1/2 downloading,
 * 3 paused, 4 finished, 5 failed.
 */
public class RecordDownloadManager extends Observable<RecordDownloadObserver> implements DownloadCallback {

    private static final int MSG_START = 0;
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_ERROR = 2;
    private static final int MSG_FINISH = 3;
    private static final int MSG_DELETED = 4;
    private static final int MSG_FILE_ERROR = 5;
    private static final int MSG_PAUSE = 6;
    private static final int MSG_ADD = 7;

    private static final String TAG = RecordDownloadManager.class.getSimpleName();

    static String getTag() {
        return TAG;
    }

    /**
     * Created lazily by getInstance and set back to null by release, so the next getInstance
     * builds a fresh manager with empty maps.
     */
    private static volatile RecordDownloadManager instance;

    /**
     * Resolves the controller up front; getDownloadController fetches it again if release has
     * nulled it.
     */
    public RecordDownloadManager() {
        getDownloadController();
    }

    /**
     * Registers a record in both maps so later controller callbacks can find it. A record without
     * download entries is skipped, and a repeated call replaces the same entries. When
     * startRecordDownload runs on the main thread, callbacks posted to the main looper are handled
     * only after this returns, so the lookups succeed.
     */
    private void cacheRecord(RecordDownloadInfo downloadInfo) {
        if (downloadInfo == null || !downloadInfo.hasDownloadRecords()) {
            return;
        }

        if (recordsByKey != null) {
            recordsByKey.put(buildKey(
                    downloadInfo.getRoomId(),
                    downloadInfo.getSectionId()
            ), downloadInfo);
        }
        // Every task key points at the same record object, so a record with three files gets three
        // entries in downloadingRecords.
        downloadInfo.foreach(new RecordDownloadInfo.Consumer() {
            @Override
            public void accept(String key, RecordDownloadInfo.DownloadInfo info) {
                if (info == null) {
                    return;
                }
                if (downloadingRecords != null) {
                    downloadingRecords.put(key, downloadInfo);
                }
            }
        });
    }

    private DownloadController getDownloadController() {
        if (downloadController == null) {
            downloadController = DownloadManager.getInstance(AppEngine.getInstance().getApplication());
        }
        return downloadController;
    }

    /**
     * Bound to the main looper, so record state changes and observer calls stay on the main thread
     * whatever thread the controller calls back on.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    RecordDownloadManager.this.dispatchMessage(msg);
                }
            };
        }
        return handler;
    }

    public static synchronized RecordDownloadManager getInstance() {
        if (instance == null) {
            instance = new RecordDownloadManager();
        }
        return instance;
    }

    /**
     * For room "r1" and section "s2" this gives "r1_s2"; a null id is formatted as the text
     * "null".
     */
    private String buildKey(String roomId, String sectionId) {
        return String.format("%s_%s", roomId, sectionId);
    }

    /**
     * Resets every task to status 0 with progress 0, removes each task key, and recomputes the
     * record's progress. It also drops the record from recordsByKey, so the next buildDownloadInfo
     * for that section builds a new record from disk. Observers then get onDownloadReset.
     */
    private void handleDeleted(Message msg) {
        if (msg != null && msg.obj instanceof RecordDownloadInfo) {
            final RecordDownloadInfo recordInfo = (RecordDownloadInfo) msg.obj;
            recordInfo.foreach(new RecordDownloadInfo.Consumer() {
                @Override
                public void accept(String key, RecordDownloadInfo.DownloadInfo info) {
                    recordInfo.updateDownloadStatus(key, 0, 0);
                    if (downloadingRecords != null) {
                        downloadingRecords.remove(key);
                    }
                }
            });
            recordInfo.updateRecordProgress();

            if (recordsByKey != null) {
                recordsByKey.remove(buildKey(recordInfo.getRoomId(), recordInfo.getSectionId()));
            }
            for (RecordDownloadObserver observer : mObservers) {
                observer.onDownloadReset(recordInfo);
            }
        }
    }

    /**
     * Task ids that are not cached, or were removed by a delete or release, are ignored. Observers
     * hear of the error only when the record's overall status reads 5 after this task is marked
     * failed.
     */
    private void handleError(Message msg) {
        if (msg != null && msg.obj instanceof String) {
            String taskId = (String) msg.obj;
            RecordDownloadInfo downloadInfo = downloadingRecords.get(taskId);
            if (downloadInfo == null) {
                return;
            }

            downloadInfo.updateDownloadStatus(taskId, 5);
            if (downloadInfo.getStatus() == 5) {

                for (RecordDownloadObserver observer : mObservers) {
                    observer.onDownloadError(downloadInfo);
                }
                Logger.c(TAG, String.format("下载错误: %s_%s", downloadInfo.getRoomId(), downloadInfo.getSectionId()));
            }
        }
    }

    /**
     * Also reached for MSG_FILE_ERROR. The task is set to 4 with progress 100. onDownloadFinished
     * fires only once the record as a whole reports status 4, so for a multi-file record earlier
     * finishes stay silent.
     */
    private void handleFinish(Message msg) {
        if (msg != null && msg.obj instanceof String) {
            String taskId = (String) msg.obj;
            final RecordDownloadInfo downloadInfo = downloadingRecords.get(taskId);
            if (downloadInfo == null) {
                return;
            }
            downloadInfo.updateDownloadStatus(taskId, 4, 100);

            if (downloadInfo.getStatus() == 4) {

                Logger.c(TAG, String.format("下载完成:%s_%s", downloadInfo.getRoomId(), downloadInfo.getSectionId()));
                for (RecordDownloadObserver observer : mObservers) {
                    observer.onDownloadFinished(downloadInfo);
                }
            }
        }
    }

    /**
     * Posted by startRecordDownload before any task starts. The log line depends on the prior
     * status: 0 for a new add, 3 for a resume, 5 for a retry. The record is then set to 1, so
     * observers may receive onDownloadStarted here and again from handleStart.
     */
    private void handleAdd(Message msg) {
        if (msg != null && msg.obj instanceof RecordDownloadInfo) {
            RecordDownloadInfo recordInfo = (RecordDownloadInfo) msg.obj;

            int status = recordInfo.getStatus();
            if (status == 0) {
                Logger.c(TAG, String.format("添加下载: %s_%s", recordInfo.getRoomId(), recordInfo.getSectionId()));
            } else if (status == 3) {
                Logger.c(TAG, String.format("继续下载: %s_%s", recordInfo.getRoomId(), recordInfo.getSectionId()));
            } else if (status == 5) {
                Logger.c(TAG, String.format("重新下载: %s_%s", recordInfo.getRoomId(), recordInfo.getSectionId()));
            }

            recordInfo.updateRecordDownloadStatus(1);
            for (RecordDownloadObserver observer : mObservers) {
                observer.onDownloadStarted(recordInfo);
            }
        }
    }

    /**
     * Keeps the record's current status and only updates this task's progress.
     */
    private void handleProgress(Message msg) {
        if (msg != null && msg.obj instanceof String) {
            String taskId = (String) msg.obj;
            int progress = msg.arg1;
            RecordDownloadInfo downloadInfo = downloadingRecords.get(taskId);
            if (downloadInfo == null) {
                return;
            }
            int cur = downloadInfo.getProgress();
            downloadInfo.updateDownloadStatus(taskId, downloadInfo.getStatus(), progress);

            // Observers are told only while the record is waiting or downloading and its overall
            // progress has grown. For example, with cur at 40, a result of 40 is silent and a
            // result of 45 notifies. Repeated or lower reports are filtered out, and so are
            // reports arriving while paused, failed or finished.
            if ((downloadInfo.getStatus() == 2 || downloadInfo.getStatus() == 0)
                    && downloadInfo.getProgress() > cur) {
                for (RecordDownloadObserver observer : mObservers) {
                    observer.onDownloadProgress(downloadInfo, downloadInfo.getProgress());
                }
            }
        }
    }

    /**
     * The task is marked downloading with progress reset to 0; observers are notified only if the
     * record's overall status is then 2.
     */
    private void handleStart(Message msg) {
        if (msg != null && msg.obj instanceof String) {
            String taskId = (String) msg.obj;
            RecordDownloadInfo downloadInfo = downloadingRecords.get(taskId);
            if (downloadInfo == null) {
                return;
            }
            downloadInfo.updateDownloadStatus(taskId, 2, 0);
            if (downloadInfo.getStatus() == 2) {
                Logger.c(TAG, String.format("开始下载：%s_%s", downloadInfo.getRoomId(), downloadInfo.getSectionId()));
                for (RecordDownloadObserver observer : mObservers) {
                    observer.onDownloadStarted(downloadInfo);
                }
            }
        }
    }

    /**
     * Reached from error code 5002. The task is marked paused, and observers hear of it once the
     * record's overall status reads 3.
     */
    private void handlePause(Message msg) {
        if (msg != null && msg.obj instanceof String) {
            String taskId = (String) msg.obj;
            RecordDownloadInfo downloadInfo = downloadingRecords.get(taskId);
            if (downloadInfo == null) {
                return;
            }
            downloadInfo.updateDownloadStatus(taskId, 3);
            if (downloadInfo.getStatus() == 3) {

                for (RecordDownloadObserver observer : mObservers) {
                    observer.onDownloadStopped(downloadInfo);
                }
                Logger.c(TAG, String.format("下载暂停: %s_%s", downloadInfo.getRoomId(), downloadInfo.getSectionId()));
            }
        }
    }

    /**
     * Creates the save directory, then sends MSG_ADD before any startDownload call. This way the
     * add message sits in the handler queue ahead of the start and progress messages those tasks
     * produce. cacheRecord comes last and fills the maps the handlers look up.
     */
    private void startRecordDownload(final RecordDownloadInfo downloadInfo) {
        if (downloadInfo != null && downloadInfo.hasDownloadRecords()) {
            File dir = null;
            String savePath = downloadInfo.getPath();
            dir = new File(savePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            Message msg = getHandler().obtainMessage();
            msg.what = MSG_ADD;
            msg.obj = downloadInfo;
            getHandler().sendMessage(msg);

            downloadInfo.foreach(new RecordDownloadInfo.Consumer() {
                @Override
                public void accept(String key, RecordDownloadInfo.DownloadInfo info) {
                    if (info == null) {
                        return;
                    }
                    // The entry key doubles as the controller task id. All files share the
                    // record's path as their directory and use their own saveName.
                    getDownloadController().startDownload(key, savePath, info.saveName, false, RecordDownloadManager.this);
                }
            });
            cacheRecord(downloadInfo);
        }
    }

    /**
     * android.database.Observable throws for a null or unregistered observer; here such calls are
     * logged and ignored.
     */
    @Override
    public void unregisterObserver(RecordDownloadObserver observer) {
        try {
            super.unregisterObserver(observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * File removal runs on the background thread; the map cleanup and the reset notification
     * follow through MSG_DELETED on the main thread. Entries with a null info are skipped.
     */
    public void deleteRecord(final RecordDownloadInfo downloadInfo) {
        if (downloadInfo != null && downloadInfo.hasDownloadRecords()) {
            getAsyncThread().post(new Runnable() {
                @Override
                public void run() {
                    Logger.c(RecordDownloadManager.getTag(), String.format("删除所有视频文件 ：%s_%s", downloadInfo.getRoomId(), downloadInfo.getSectionId()));
                    downloadInfo.foreach(new RecordDownloadInfo.Consumer() {
                        @Override
                        public void accept(String key, RecordDownloadInfo.DownloadInfo info) {
                            if (info == null) {
                                return;
                            }
                            FileUtils2.deleteFile(new File(info.path, info.saveName));
                            Logger.c(RecordDownloadManager.getTag(), "删除视频文件 ：" + info.saveName);
                        }
                    });
                    Message msg = getHandler().obtainMessage();
                    msg.what = MSG_DELETED;
                    msg.obj = downloadInfo;
                    getHandler().sendMessage(msg);
                }
            });
        }
    }

    /**
     * Observers are removed and pending handler messages are dropped. Clearing the maps makes any
     * late controller callback for an old task id find no record and return. Clearing instance
     * lets getInstance build a new manager.
     */
    public void release() {
        unregisterAll();
        if (asyncThread != null) {
            asyncThread.quit();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        downloadingRecords.clear();
        recordsByKey.clear();
        downloadController = null;
        instance = null;
    }

    /**
     * Delegates to startRecordDownload, which does nothing for a null record or one without
     * download entries.
     */
    public void download(Context context, RecordDownloadInfo downloadInfo) {
        startRecordDownload(downloadInfo);
    }

    /**
     * One background thread is started on first use and reused for every delete.
     */
    public AsyncHandlerThread getAsyncThread() {
        if (asyncThread == null) {
            asyncThread = new AsyncHandlerThread(RecordDownloadManager.class.getSimpleName());
            asyncThread.start();
        }
        return asyncThread;
    }

    /**
     * Looks up which files of a chapter are already on disk. For each section, part or single slot
     * with a URL, it rebuilds the expected file under the lesson's directory using
     * buildRecordFileName and keeps it only if it exists. The result maps part id or attachId to
     * absolute path. It returns null for a null chapter or no sections, and an empty map when
     * nothing is on disk. ensureDir also creates the lesson directory as a side effect.
     */
    public HashMap<String, String> getLocalSectionFiles(final RecordChapterInfo recordChapterInfo) {
        if (recordChapterInfo == null || ListUtils2.isEmpty(recordChapterInfo.getLessonSections())) {
            return null;
        }

        final HashMap<String, String> localPaths = new HashMap<>();
        for (LessonSectionInfo sectionInfo : recordChapterInfo.getLessonSections()) {
            if (sectionInfo == null) {
                continue;
            }
            sectionInfo.foreach(new LessonSectionInfo.Function() {
                @Override
                public void onPart(LessonSectionPartInfo partInfo) {
                    if (partInfo != null && !TextUtils.isEmpty(partInfo.getUrl())) {
                        File recordFile = new File(RecordFileUtils.ensureDir(recordChapterInfo.getLessonId()), RecordFileUtils.buildRecordFileName(partInfo.getUrl()));
                        if (FileUtils2.isFileExist(recordFile)) {
                            localPaths.put(partInfo.getId(), recordFile.getAbsolutePath());
                        }
                    }
                }

                @Override
                public void onSingle(LessonSectionInfo singleSlotInfo) {
                    if (singleSlotInfo != null && !TextUtils.isEmpty(singleSlotInfo.getUrl())) {
                        File recordFile = new File(RecordFileUtils.ensureDir(recordChapterInfo.getLessonId()), RecordFileUtils.buildRecordFileName(singleSlotInfo.getUrl()));
                        if (FileUtils2.isFileExist(recordFile)) {
                            localPaths.put(singleSlotInfo.attachId, recordFile.getAbsolutePath());
                        }
                    }
                }
            });

        }
        Logger.c(TAG, "获取本地录播章节下载集合：" + localPaths.toString());
        return localPaths;
    }

    /**
     * If a record for this room and section is already cached, that same object is returned, so
     * callers see its live status. Otherwise one entry is built per part or single slot with a
     * URL, keyed by URL; two parts with the same URL end up as one entry. It returns null when the
     * section has no usable URL.
     */
    public RecordDownloadInfo buildDownloadInfo(final String rootPath, final LessonSectionInfo sectionInfo) {
        if (sectionInfo == null) {
            return null;
        }
        RecordDownloadInfo existDownloadInfo = null;
        if (recordsByKey != null) {
            existDownloadInfo = recordsByKey.get(buildKey(sectionInfo.getRoomId(), sectionInfo.getId()));
        }
        if (existDownloadInfo != null) {
            Logger.c(TAG, String.format("下载列表中存在：%s_%s", existDownloadInfo.getRoomId(), existDownloadInfo.getSectionId()));
            return existDownloadInfo;
        }

        // A one-element array lets the anonymous callback change a flag that it could not reassign
        // as a captured local.
        final boolean[] isAllResourceExist = {true};

        final String dir = RecordFileUtils.ensureDir(rootPath);
        final HashMap<String, RecordDownloadInfo.DownloadInfo> downloadInfos = new HashMap<>();
        sectionInfo.foreach(new LessonSectionInfo.Function() {
            @Override
            public void onPart(LessonSectionPartInfo partInfo) {
                if (partInfo != null && !TextUtils.isEmpty(partInfo.getUrl())) {
                    String url = partInfo.getUrl();
                    RecordDownloadInfo.DownloadInfo downloadInfo = new RecordDownloadInfo.DownloadInfo(partInfo.getId(), dir, RecordFileUtils.buildRecordFileName(url));
                    Logger.c(RecordDownloadManager.getTag(), "本地存在分段文件：" + (downloadInfo.status == 4));
                    if (downloadInfo.status != 4) {
                        isAllResourceExist[0] = false;
                    }
                    downloadInfos.put(url, downloadInfo);
                }
            }

            @Override
            public void onSingle(LessonSectionInfo singleSlotInfo) {
                if (singleSlotInfo != null && !TextUtils.isEmpty(singleSlotInfo.getUrl())) {
                    RecordDownloadInfo.DownloadInfo downloadInfo = new RecordDownloadInfo.DownloadInfo(
                            singleSlotInfo.attachId,
                            dir,
                            RecordFileUtils.buildRecordFileName(singleSlotInfo.getUrl())
                    );
                    Logger.c(RecordDownloadManager.getTag(), "本地存在单段文件：" + (downloadInfo.status == 4));
                    if (downloadInfo.status != 4) {
                        isAllResourceExist[0] = false;
                    }
                    downloadInfos.put(singleSlotInfo.getUrl(), downloadInfo);
                }
            }
        });

        if (downloadInfos.size() == 0) {
            Logger.c(TAG, String.format("下载资源不存在：%s_%s", sectionInfo.getRoomId(), sectionInfo.getId()));
            return null;
        }

        // For example, with two parts where only one file is on disk, the flag becomes false and
        // the record starts at status 0.
        RecordDownloadInfo downloadInfo = new RecordDownloadInfo(sectionInfo.getRoomId(), sectionInfo.getId(), downloadInfos);
        downloadInfo.setPath(dir);
        downloadInfo.updateRecordProgress();
        // Finished when every file already exists locally, otherwise waiting
        downloadInfo.updateRecordDownloadStatus(isAllResourceExist[0] ? 4 : 0);
        return downloadInfo;
    }

    /**
     * May be called on any thread. Each case only posts a message, and the default case carries
     * the code in arg1.
     */
    @Override
    public void onDownloadError(String taskId, int errorCode) {
        // 5002 is reported as a pause, 4001 is handled like a finished download, 3003 is ignored
        switch (errorCode) {

            case 5002:
                Message msgPause = getHandler().obtainMessage();
                msgPause.what = MSG_PAUSE;
                msgPause.obj = taskId;
                getHandler().sendMessage(msgPause);
                break;
            case 4001:
                Message msgFileError = getHandler().obtainMessage();
                msgFileError.what = MSG_FILE_ERROR;
                msgFileError.obj = taskId;
                getHandler().sendMessage(msgFileError);
                break;
            case 3003:
                break;
            default:
                Message msg = getHandler().obtainMessage();
                msg.what = MSG_ERROR;
                msg.arg1 = errorCode;
                msg.obj = taskId;
                getHandler().sendMessage(msg);
                break;
        }
    }

    /**
     * Only queues MSG_FINISH, so the record update runs on the main thread.
     */
    @Override
    public void onDownloadFinish(String taskId) {
        Message msg = getHandler().obtainMessage();
        msg.what = MSG_FINISH;
        msg.obj = taskId;
        getHandler().sendMessage(msg);
    }

    /**
     * The progress value travels in arg1 and is applied in handleProgress.
     */
    @Override
    public void onDownloadProcess(String taskId, int progress) {
        Message msg = getHandler().obtainMessage();
        msg.what = MSG_PROGRESS;
        msg.arg1 = progress;
        msg.obj = taskId;
        getHandler().sendMessage(msg);
    }

    /**
     * Only queues MSG_START; handleStart does the status change.
     */
    @Override
    public void onDownloadStart(String taskId) {
        Message msg = getHandler().obtainMessage();
        msg.what = MSG_START;
        msg.obj = taskId;
        getHandler().sendMessage(msg);
    }

    /**
     * Called by the main-looper handler. MSG_FILE_ERROR and MSG_FINISH share handleFinish, and
     * message types it does not list are ignored.
     */
    public void dispatchMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case MSG_START:
                handleStart(msg);
                break;
            case MSG_PROGRESS:
                handleProgress(msg);
                break;
            case MSG_ERROR:
                handleError(msg);
                break;
            case MSG_FILE_ERROR:
            case MSG_FINISH:
                handleFinish(msg);
                break;
            case MSG_PAUSE:
                handlePause(msg);
                break;
            case MSG_DELETED:
                handleDeleted(msg);
                break;
            case MSG_ADD:
                handleAdd(msg);
                break;
        }
    }

    @Override
    public void registerObserver(RecordDownloadObserver observer) {
        try {
            super.registerObserver(observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only asks the controller to pause each task. Record status is not changed here; it changes
     * only when the controller reports back through the callbacks.
     */
    public void pauseRecord(final RecordDownloadInfo downloadInfo) {
        if (downloadInfo != null && downloadInfo.hasDownloadRecords()) {
            downloadInfo.foreach(new RecordDownloadInfo.Consumer() {
                @Override
                public void accept(String key, RecordDownloadInfo.DownloadInfo info) {
                    getDownloadController().pauseDownload(key);
                }
            });
        }
    }

    private DownloadController downloadController;
    private AsyncHandlerThread asyncThread;
    private Handler handler;
    /**
     * Maps a controller task key to the record that owns it, with many keys per record.
     */
    private HashMap<String, RecordDownloadInfo> downloadingRecords = new HashMap<>();
    /**
     * Maps "roomId_sectionId" to its record, so buildDownloadInfo can return the same live object.
     */
    private HashMap<String, RecordDownloadInfo> recordsByKey = new HashMap<>();
}
