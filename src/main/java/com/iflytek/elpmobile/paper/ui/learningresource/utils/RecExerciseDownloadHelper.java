/*
 * Coordinates downloads of recommended exercise files, tracked separately for each exercise type.
 * requestDownload runs either directly or on a private worker thread through enqueue. It checks a
 * per-type limit, records the exercise in the download store, and hands it to
 * RecExerciseUrlLoader, which polls until a download URL is ready. onReady then starts the file
 * download and keeps the id in pendingIdsByType until the download succeeds or fails. Each state
 * change becomes a Message code, which is sent on the main thread through the PlugManager
 * "sendMsgToHome" function. getActionLabel turns a stored task state into button text, and a
 * change of current child drops all polling and pending downloads.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.utils;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxuilib.widget.CustomToast;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.download.DownloadFacade;
import com.iflytek.elpmobile.download.info.DownloadTask;
import com.iflytek.elpmobile.filedownload.state.DownloadListener2;
import com.iflytek.elpmobile.filedownload.state.FileDownloadState;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseDownloadInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;
import com.iflytek.elpmobile.study.activity.ReaderAcitvity;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class RecExerciseDownloadHelper implements RecExerciseDownloadListener,
        Handler.Callback {
    // singleton
    private static volatile RecExerciseDownloadHelper instance = null;
    private final int defaultRetry = 1;
    /**
     * Upper limit on downloads per exercise type, counting both URL polls and running file
     * downloads. requestDownload checks it.
     */
    private final int maxConcurrent = 5;
    private WeakReference<Context> contextRef;
    private DownloadFacade downloadManager;
    /**
     * The child the current tasks belong to. refreshChildId compares the current child id against
     * it, and flushPending appends it to each pending exercise id to build the ids passed to
     * removeTasks.
     */
    private String childId;
    /**
     * Handler on a dedicated HandlerThread. It runs handleMessage for enqueue and is also given to
     * urlLoader.
     */
    private Handler workerHandler;
    private final RecExerciseUrlLoader urlLoader;
    /**
     * Maps an exercise type to the ids whose file download has started and has not yet reported
     * success or failure.
     */
    private HashMap<String, HashSet<String>> pendingIdsByType = new HashMap<>(2);
    /**
     * Used only to publish state messages on the main looper.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private RecExerciseDownloadHelper() {
        Context context = AppCore.getInstance().getContext();
        this.downloadManager = new DownloadFacade(context, RecExerciseInfo.class, true);
        this.urlLoader = new RecExerciseUrlLoader(this);
        this.childId = UserConfig.getInstance().getVipInfo().getCurChildId();

        HandlerThread workerThread = new HandlerThread("RecExerciseDownloadHelper");
        workerThread.start();
        this.workerHandler = new Handler(workerThread.getLooper(), this);
        // This replaces the loader's main-looper handler, so the loader's poll timer and result
        // handling run on the worker thread.
        urlLoader.setHandler(workerHandler);
    }

    /**
     * 获取单例
     */
    public static RecExerciseDownloadHelper getInstance() {
        // Lazy creation with a double check on the volatile field. The constructor is private and
        // starts a HandlerThread, so a single worker thread serves the whole process.
        if (null == instance) {
            synchronized (RecExerciseDownloadHelper.class) {
                if (null == instance) {
                    instance = new RecExerciseDownloadHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 批量开始下载
     */
    @Override
    public void onReady(ArrayList<RecExerciseDownloadInfo> downloadInfos) {
        // urlLoader calls this once a poll returns status 1 with a non-empty URL for these ids.
        for (RecExerciseDownloadInfo downloadInfo : downloadInfos) {
            startDownload(downloadInfo);
        }
    }

    /**
     * 开始下载
     */
    private void startDownload(final RecExerciseDownloadInfo info) {
        final String type = info.getExerciseType();
        // The id is marked pending before the task starts, so countPending and getActionLabel
        // treat it as busy right away.
        HashSet<String> pendingIds = pendingIdsByType.get(type);
        if (pendingIds == null) {
            pendingIds = new HashSet<>();
            pendingIdsByType.put(type, pendingIds);
        }
        pendingIds.add(info.getExerciseId());

        DownloadTask task = downloadManager.findTask(info.getExerciseId());
        // The URL is stored as the task tag, with characters above Latin-1 percent-encoded.
        // openDownloaded later passes this tag to the reader.
        task.setTag(urlEncodeNonLatin(info.getDownloadUrl()));

        // The file name is the title with slashes replaced by hyphens, then an underscore, the
        // current millis and the export extension. For example, title "Unit 1/2" with type pdf
        // becomes "Unit 1-2_<millis>.pdf", so each download of one exercise gets a different name.
        String time = System.currentTimeMillis() + "";
        String name = info.getTitle();
        if (!TextUtils.isEmpty(info.getTitle())) {
            name = info.getTitle().replaceAll("/", "-");
        }
        task.setFileName(name + "_" + time + "." + info.getExportFileType());
        downloadManager.updateSavePath(task.getTaskId(), task.getFileName());

        // Saves the file name, subject name and export type into the stored record for this
        // exercise.
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", task.getFileName());
        contentValues.put("subjectName", info.getSubjectName());
        contentValues.put("exportFileType", info.getExportFileType());
        downloadManager.updateValues(info.getExerciseId(), contentValues);
        downloadManager.startTask(task, new DownloadListener2() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(String speed) {
            }

            @Override
            public void onSuccess() {
                // Success and failure both send a message and then remove the id from the pending
                // set. Removing it frees a slot under maxConcurrent.
                notifyState(info.getExerciseType(), FileDownloadState.state.success, info);
                HashSet<String> ids = pendingIdsByType.get(info.getExerciseType());
                if (ids != null) {
                    ids.remove(info.getExerciseId());
                }
            }

            @Override
            public void onFailure(int code) {
                notifyState(info.getExerciseType(), FileDownloadState.state.failed, info);
                HashSet<String> ids = pendingIdsByType.get(info.getExerciseType());
                if (ids != null) {
                    ids.remove(info.getExerciseId());
                }
            }
        });
    }

    /**
     * 通知下载状态
     */
    private void notifyState(String type, FileDownloadState.state state, Object data) {
        // Codes by type and state: FREQ uses 602 for init, 600 for success and 601 for failed. HOT
        // uses 606, 604 and 605 for the same states. Any other type leaves what at the 0 of a
        // freshly obtained Message.
        final Message message = Message.obtain();

        switch (state) {
            case init:
                if (TextUtils.equals(type, ExerciseType.FREQ.getType())) {
                    message.what = 602;
                } else if (TextUtils.equals(type, ExerciseType.HOT.getType())) {
                    message.what = 606;
                }
                break;
            case success:
                if (TextUtils.equals(type, ExerciseType.FREQ.getType())) {
                    message.what = 600;
                } else if (TextUtils.equals(type, ExerciseType.HOT.getType())) {
                    message.what = 604;
                }
                break;
            case failed:
                if (TextUtils.equals(type, ExerciseType.FREQ.getType())) {
                    message.what = 601;
                } else if (TextUtils.equals(type, ExerciseType.HOT.getType())) {
                    message.what = 605;
                }
                break;
        }
        if (data != null) {
            message.obj = data;
        }

        // The Message goes into a Bundle as a Parcelable under "message" and is handed to
        // PlugManager on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putParcelable("message", message);
                PlugManager.getInstance().callFunction(null, ProductTag.ZXB.getValue(),
                        ProductTag.APP.getValue(), "sendMsgToHome", null, bundle, null);
            }
        });
    }

    /**
     * 对非Latin-1字符做URL编码
     */
    private String urlEncodeNonLatin(String text) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Characters up to 255 are copied as they are, including spaces and reserved ASCII.
            // Each other char is UTF-8 percent-encoded by itself; a CJK character, for example,
            // becomes three %XX groups.
            if (c <= 255) {
                stringBuilder.append(c);
            } else {
                try {
                    stringBuilder.append(URLEncoder.encode(String.valueOf(c), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 查询进行中的下载任务数量
     */
    public int countPending(String type) {
        // Adds running file downloads and URL polls for the type. For example, 3 pending downloads
        // and 2 polled ids give 5, which already reaches maxConcurrent.
        int count = 0;
        if (pendingIdsByType.containsKey(type)) {
            count += pendingIdsByType.get(type).size();
        }
        count += urlLoader.pendingCount(type);
        return count;
    }

    /**
     * 获取下载按钮文案
     */
    public String getActionLabel(RecExerciseInfo info) {
        // The child id is checked first, so a change of child clears pending state before a label
        // is chosen. The id is copied from exerciseId because every lookup here uses getId.
        refreshChildId();
        info.setId(info.exerciseId);

        DownloadTask task = downloadManager.findTask(info.getId());
        if (task == null) {
            return "下载";
        }
        // init shows the downloading label while the id is pending or tracked by urlLoader;
        // isTracked may also restart polling. downloading shows it only while pending here, and
        // otherwise offers re-download. success shows view only if the file still exists at
        // path/name. Every other state offers re-download.
        switch (task.getState()) {
            case init:
                if (isPending(info) || urlLoader.isTracked(info)) {
                    return "下载中...";
                }
                return "重新下载";
            case downloading:
                if (isPending(info)) {
                    return "下载中...";
                }
                return "重新下载";
            case success:
                String path = task.getFilePath();
                String name = task.getFileName();
                File file = new File(path, name);
                if (file.exists()) {
                    return "查看";
                }
                return "重新下载";
            case failed:
            default:
                return "重新下载";
        }
    }

    /**
     * 打开已下载的文件
     */
    public void openDownloaded(Context context, String id) {
        // Does nothing for an unknown id. Otherwise it opens the file by path and name in the PDF
        // preview, passing along the encoded URL stored as the tag.
        DownloadTask task = downloadManager.findTask(id);
        if (task == null) {
            return;
        }
        ReaderAcitvity.openPdfPreview(context, task.getFilePath(), task.getFileName(), task.getTag(),"");
    }

    /**
     * 异步
     */
    public void enqueue(RecExerciseInfo info) {
        // Posts what = 1 to the worker thread, where handleMessage calls requestDownload. The
        // limit check and record insertion therefore run off the caller's thread.
        Message message = Message.obtain();
        message.what = 1;
        message.obj = info;
        if (workerHandler != null) {
            workerHandler.sendMessage(message);
        }
    }

    /**
     * 下载接口
     */
    public void requestDownload(RecExerciseInfo info) {
        if (info == null) {
            return;
        }
        refreshChildId();

        // The limit is checked before any record is created, so a refused request leaves no state
        // behind.
        if (countPending(info.exerciseType) >= maxConcurrent) {
            CustomToast.showToast(AppCore.getInstance().getContext(), "最多同时进行" + maxConcurrent + "个下载任务，请稍后再试~", 2000);
            return;
        }

        // No task means a first download. The exercise is stamped with time and child, and gets a
        // subject name from subjectCode if it has none. If hasRecord returns false, an error toast
        // is posted to the main thread and nothing is tracked.
        DownloadTask task = downloadManager.findTask(info.getId());
        if (task == null) {
            info.setDownloadTime(System.currentTimeMillis() + "");
            info.setChildId(childId);
            if (TextUtils.isEmpty(info.subjectName)) {
                info.subjectName = SubjectNameMapper.getSubjectName(info.subjectCode);
            }
            if (!downloadManager.hasRecord(info)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CustomToast.showToastRes(AppCore.getInstance().getContext(), R.string.tip_all_error, 2000);
                    }
                });
                return;
            }
            urlLoader.track(info);
            notifyState(info.exerciseType, FileDownloadState.state.init, info);
        } else {
            // An existing task restarts only if it is neither polled nor downloading, so repeated
            // taps on a busy item do nothing. Its state goes back to init so getActionLabel shows
            // it as in progress.
            if (!urlLoader.isTracked(info) && !isPending(info)) {
                downloadManager.updateState(info.getId(), FileDownloadState.state.init);
                urlLoader.track(info);
                notifyState(info.exerciseType, FileDownloadState.state.init, info);
            }
        }
    }

    /**
     * When the child changes, this stops all polling and removes the old child's pending downloads
     * before taking the new id. If the lookup fails, the error is printed and the old id is kept.
     */
    private void refreshChildId() {
        try {
            String nowChildId = CommonUserInfo.getInstance().getChildId();
            if (!TextUtils.equals(nowChildId, childId)) {
                urlLoader.stopPolling();
                flushPending(childId);
                childId = nowChildId;
            }
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds each task id by appending replaceId to a pending exercise id; exercise "e1" with
     * child "c9" gives "e1c9". It removes those tasks and then empties every type.
     */
    private void flushPending(String replaceId) {
        ArrayList<String> ids = new ArrayList<>();
        for (HashSet<String> pendingIds : pendingIdsByType.values()) {
            for (String pendingId : pendingIds) {
                ids.add(pendingId + replaceId);
            }
        }
        downloadManager.removeTasks(ids);
        pendingIdsByType.clear();
    }

    public void deleteByType(String type) {
        this.downloadManager.deleteTask(type);
    }

    /**
     * Returns null, not an empty list, when the store has no tasks. Otherwise it keeps only the
     * RecExerciseInfo entries, in the order getAllTasks gives them.
     */
    public List<RecExerciseInfo> listDownloaded() {
        List<Object> tasks = downloadManager.getAllTasks();
        if (CollectionUtils2.isEmpty(tasks)) {
            return null;
        }

        List<RecExerciseInfo> infos = new ArrayList<>();
        for (Object o : tasks) {
            if (o instanceof RecExerciseInfo) {
                infos.add(((RecExerciseInfo) o));
            }
        }
        return infos;
    }

    @Override
    public void onRetryExhausted(ArrayList<RecExerciseDownloadInfo> downloadInfos) {
        // Sends one failed message per exercise type, with the first info of that type as data,
        // rather than one message per exercise.
        HashSet<String> types = new HashSet<>(2);
        for (RecExerciseDownloadInfo downloadInfo : downloadInfos) {
            if (!types.contains(downloadInfo.getExerciseType())) {
                types.add(downloadInfo.getExerciseType());
                notifyState(downloadInfo.getExerciseType(), FileDownloadState.state.failed, downloadInfo);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any payload that is not a RecExerciseInfo becomes null, which requestDownload ignores.
        // Returning false lets the Handler's own handleMessage run as well.
        if (msg.what == 1) {
            Object data = msg.obj;
            RecExerciseInfo info = null;
            if (data != null && data instanceof RecExerciseInfo) {
                info = (RecExerciseInfo) data;
            }
            requestDownload(info);
        }
        return false;
    }

    private boolean isPending(RecExerciseInfo info) {
        return pendingIdsByType.containsKey(info.exerciseType)
                && pendingIdsByType.get(info.exerciseType).contains(info.getId());
    }

    /**
     * 作业类型
     */
    public enum ExerciseType {
        HOT("HOT", "热门考题"), FREQ("FREQ", "高频错题");

        String type;
        String name;

        ExerciseType(String type, String name) {
            this.type = type;
            this.name = name;
        }

        /**
         * Any type that matches neither constant falls back to HOT.
         */
        public static ExerciseType parseType(String type) {
            for (ExerciseType exerciseType : ExerciseType.values()) {
                if (StringUtils.equalsSafe(type, exerciseType.type)) {
                    return exerciseType;
                }
            }
            return HOT;
        }

        public String getType() {
            return type;
        }
    }
}
