/*
 * Downloads paper files and reports their state to registered observers through an
 * android.database.Observable. download() resolves the target path. If the file is already there
 * it reports "exist"; otherwise it announces start, hands the URL to the framework DownloadManager
 * with a listener and calls PocketApi.getPaperDetail. Listener callbacks update downloadingMap
 * (paper to progress) and existMap (paper hash to presence), then post messages to a Handler whose
 * handleMessage passes each one to every observer. existMap caches file checks so isPaperExist
 * touches the disk once per paper until the map is cleared.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.database.Observable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.iflytek.elpmobile.framework.download.services.DownloadCallback;
import com.iflytek.elpmobile.framework.download.services.DownloadManager;
import com.iflytek.elpmobile.framework.utils.FileUtils2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.request.PocketApi;
import com.iflytek.elpmobile.pocket.ui.model.Paper;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.HashMap;
import java.util.Map;

public class PaperDownloadManager extends Observable<PaperDownloadManager.PaperDownloadObserver> {

    /**
     * Values for Message.what, so handleMessage can tell the five kinds of event apart.
     */
    private static final int MSG_ERROR = 400;
    private static final int MSG_EXIST = 199;
    private static final int MSG_START = 200;
    private static final int MSG_PROGRESS = 201;
    private static final int MSG_FINISH = 202;

    private final String saveDirectory;

    /**
     * Holds only papers whose download has started and not yet finished or failed, keyed by Paper
     * equality.
     */
    private final Map<Paper, Integer> downloadingMap = new HashMap<Paper, Integer>();

    /**
     * Keyed by paper.hashCode(), so two papers with equal hash codes share one entry.
     */
    private final Map<Integer, Boolean> existMap = new HashMap<Integer, Boolean>();

    private final DownloadHandler handler;

    private static volatile PaperDownloadManager instance;

    private PaperDownloadManager() {
        saveDirectory = AppEngine.getInstance().getPocketPath();
        // The no-argument Handler constructor binds to the looper of the thread that first calls
        // getInstance, so observer callbacks run on that thread.
        handler = new DownloadHandler(this);
    }

    private String getFileNameFromUrl(String url) {
        return CommonUtils.formatFileNameFromUrl(url);
    }

    public static PaperDownloadManager getInstance() {
        if (instance == null) {
            synchronized (PaperDownloadManager.class) {
                // With the volatile field, the second check inside the lock keeps two racing
                // threads from building two managers.
                if (instance == null) {
                    synchronized (PaperDownloadManager.class) {
                        instance = new PaperDownloadManager();
                    }
                }
            }
        }
        return instance;
    }

    public void download(Paper paper) {
        String url = paper.getUrl();
        String fileName = null;
        // The paper's own filename is used when set; otherwise a name derived from the URL.
        if (TextUtils.isEmpty(paper.getFilename())) {
            fileName = getFileNameFromUrl(url);
        } else {
            fileName = paper.getFilename();
        }
        String saveDir = null;
        // The paper's own save path is used when set; otherwise the pocket directory from
        // AppEngine.
        if (TextUtils.isEmpty(paper.getSavePath())) {
            saveDir = saveDirectory;
        } else {
            saveDir = paper.getSavePath();
        }

        // Ensures the directory ends in a separator so plain concatenation forms a path, e.g.
        // "dir" and "a.pdf" give "dir/a.pdf".
        if (!saveDir.endsWith("/")) {
            saveDir += "/";
        }

        // URLUtil.isNetworkUrl accepts only http and https URLs; any other URL only shows a toast
        // and no observer is told.
        if (!URLUtil.isNetworkUrl(url)) {
            CommonUtils.showToast(AppEngine.getInstance().getApplication(),
                    R.string.str_pocket_error_download_url);
            return;
        }
        DownloadInfo downloadInfo = new PaperDownloadManager.DownloadInfo();

        boolean isExist = FileUtils2.isFileExist(String.format("%s%s", saveDir, fileName));
        // An existing file is reported without downloading; only paper is filled in, because
        // handleMessage reaches the maps through the manager.
        if (isExist) {
            downloadInfo.paper = paper;
            handler.sendExistMessage(downloadInfo);
        } else {
            downloadInfo.paper = paper;
            downloadInfo.myHandler = handler;
            downloadInfo.downloadingMap = downloadingMap;
            downloadInfo.existMap = existMap;
            // Observers are told of the start before the request is made, and again when the
            // listener's onDownloadStart fires. isDownloading stays false until then.
            handler.sendStartMessage(downloadInfo);
            DownloadManager.getInstance(AppEngine.getInstance().getApplication()).startDownload(url,
                    saveDir, fileName, false, new PaperDownloadListener(downloadInfo));

            PocketApi.getPaperDetail(paper.getId());
        }
    }

    public void clearExistMap() {
        // The next isPaperExist call for each paper checks the disk again.
        existMap.clear();
    }

    /**
     * Drops the observers and the pending handler messages and forgets the download state.
     */
    public void release() {
        unregisterAll();
        handler.removeCallbacksAndMessages(null);
        downloadingMap.clear();
        existMap.clear();
    }

    public int getDownloadProgress(Paper paper) {
        // -1 means the paper is not currently downloading; otherwise the last progress reported by
        // the listener.
        return downloadingMap.containsKey(paper) ? downloadingMap.get(paper) : -1;
    }

    /**
     * 获取试卷路径
     */
    public String getPaperPath(Paper paper) {
        // As in download(), the paper's own save path and filename are each used when set, and
        // otherwise the default directory and the URL-derived name.
        String fileName = TextUtils.isEmpty(paper.getFilename()) ? getFileNameFromUrl(paper.getUrl()) : paper.getFilename();
        String saveDir = TextUtils.isEmpty(paper.getSavePath()) ? saveDirectory : paper.getSavePath();
        if (!saveDir.endsWith("/")) {
            saveDir += "/";
        }
        return String.format("%s%s", saveDir, fileName);
    }

    public boolean isPaperExist(Paper paper) {
        int hashCode = paper.hashCode();
        boolean ret;
        // A cached answer is returned even if the file has since been added or deleted, until
        // clearExistMap or release runs.
        if (existMap.containsKey(hashCode)) {
            ret = existMap.get(hashCode);
        } else {
            ret = FileUtils2.isFileExist(getPaperPath(paper));
            existMap.put(hashCode, ret);
        }
        return ret;
    }

    public boolean isDownloading(Paper paper) {
        return downloadingMap.containsKey(paper);
    }

    private static class DownloadInfo {
        /**
         * Bundles the paper with the handler and shared maps that the listener needs, since the
         * listener is a static class with no manager reference.
         */
        DownloadHandler myHandler;
        Paper paper;
        Map<Paper, Integer> downloadingMap;
        Map<Integer, Boolean> existMap;
    }

    private static class PaperDownloadListener implements DownloadCallback {

        private final DownloadInfo downloadInfo;

        PaperDownloadListener(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void onDownloadError(String taskId, int errorCode) {
            switch (errorCode) {
                // Code 4001 is treated as the file already being present: presence is cached,
                // tracking stops and observers get an exist event instead of an error.
                case 4001:
                    downloadInfo.existMap.put(downloadInfo.paper.hashCode(), true);
                    downloadInfo.downloadingMap.remove(downloadInfo.paper);
                    downloadInfo.myHandler.sendExistMessage(downloadInfo);
                    break;
                case 5003:
                    // For 5003 the framework task is also cancelled by its id before the error is
                    // reported.
                    downloadInfo.downloadingMap.remove(downloadInfo.paper);
                    DownloadManager.getInstance(AppEngine.getInstance().getApplication()).cancel(taskId);
                    downloadInfo.myHandler.sendErrorMessage(downloadInfo, errorCode);
                    break;
                case 3003:
                    // 3003 is ignored: the paper stays in downloadingMap and no observer is told.
                    break;
                case 5001:
                    downloadInfo.downloadingMap.remove(downloadInfo.paper);
                    downloadInfo.myHandler.sendErrorMessage(downloadInfo, errorCode);
                    break;
                default:
                    downloadInfo.downloadingMap.remove(downloadInfo.paper);
                    downloadInfo.myHandler.sendErrorMessage(downloadInfo, errorCode);
            }
        }

        @Override
        public void onDownloadFinish(String taskId) {
            // Tracking stops and presence is cached before the message is sent, so observers that
            // query the manager see the paper as present and not downloading.
            downloadInfo.downloadingMap.remove(downloadInfo.paper);
            downloadInfo.existMap.put(downloadInfo.paper.hashCode(), true);
            downloadInfo.myHandler.sendFinishMessage(downloadInfo);
        }

        @Override
        public void onDownloadProcess(String taskId, int progress) {
            // The map is updated before the message, so getDownloadProgress is current even when
            // no observer is registered.
            downloadInfo.downloadingMap.put(downloadInfo.paper, progress);
            downloadInfo.myHandler.sendProgressMessage(downloadInfo, progress);
        }

        @Override
        public void onDownloadStart(String taskId) {
            // Starts tracking at 0, which makes isDownloading true from here on.
            downloadInfo.downloadingMap.put(downloadInfo.paper, 0);
            downloadInfo.myHandler.sendStartMessage(downloadInfo);
        }
    }

    public interface PaperDownloadObserver {
        public void onDownloadExist(Paper paper);

        public void onDownloadStart2(Paper paper);

        public void onDownloadError3(Paper paper, int errorCode);

        public void onDownloadProgress(Paper paper, int progress);

        public void onDownloadFinish2(Paper paper);
    }

    private static class DownloadHandler extends Handler {

        PaperDownloadManager manager;

        DownloadHandler(PaperDownloadManager manager) {
            this.manager = manager;
        }

        void sendErrorMessage(DownloadInfo info, int errorCode) {
            // Each send method drops its event when no observers are registered; the map updates
            // in the listener have already happened. An exist event dropped here also skips the
            // existMap update in handleMessage.
            if (ListUtils2.isEmpty(manager.mObservers)) {
                return;
            }
            Message msg = this.obtainMessage();
            msg.what = MSG_ERROR;
            msg.obj = info;
            msg.arg1 = errorCode;
            this.sendMessage(msg);
        }

        void sendExistMessage(DownloadInfo info) {
            if (ListUtils2.isEmpty(manager.mObservers)) {
                return;
            }
            Message msg = this.obtainMessage();
            msg.what = MSG_EXIST;
            msg.obj = info;
            this.sendMessage(msg);
        }

        void sendFinishMessage(DownloadInfo info) {
            if (ListUtils2.isEmpty(manager.mObservers)) {
                return;
            }
            Message msg = this.obtainMessage();
            msg.what = MSG_FINISH;
            msg.obj = info;
            this.sendMessage(msg);
        }

        void sendProgressMessage(DownloadInfo info, int progress) {
            if (ListUtils2.isEmpty(manager.mObservers)) {
                return;
            }
            Message msg = this.obtainMessage();
            msg.what = MSG_PROGRESS;
            msg.obj = info;
            msg.arg1 = progress;
            this.sendMessage(msg);
        }

        void sendStartMessage(DownloadInfo info) {
            if (ListUtils2.isEmpty(manager.mObservers)) {
                return;
            }
            Message msg = this.obtainMessage();
            msg.what = MSG_START;
            msg.obj = info;
            this.sendMessage(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every event carries its DownloadInfo in obj; error and progress events also carry
            // the code or progress in arg1.
            DownloadInfo downloadInfo = (DownloadInfo) msg.obj;
            switch (msg.what) {
                case MSG_ERROR:
                    for (PaperDownloadObserver listener : manager.mObservers) {
                        listener.onDownloadError3(downloadInfo.paper, msg.arg1);
                    }
                    break;
                case MSG_EXIST:
                    // Caching presence here also covers the path in download() where the file
                    // already exists, since that path sends this event without touching existMap.
                    manager.existMap.put(downloadInfo.paper.hashCode(), true);
                    for (PaperDownloadObserver listener : manager.mObservers) {
                        listener.onDownloadExist(downloadInfo.paper);
                    }
                    break;
                case MSG_START:
                    for (PaperDownloadObserver listener : manager.mObservers) {
                        listener.onDownloadStart2(downloadInfo.paper);
                    }
                    break;
                case MSG_FINISH:
                    for (PaperDownloadObserver listener : manager.mObservers) {
                        listener.onDownloadFinish2(downloadInfo.paper);
                    }
                    break;
                case MSG_PROGRESS:
                    for (PaperDownloadObserver listener : manager.mObservers) {
                        listener.onDownloadProgress(downloadInfo.paper, msg.arg1);
                    }
                    break;
            }
        }
    }


}
