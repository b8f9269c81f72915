/*
 * Singleton that starts handout downloads through the framework DownloadController, keeps one
 * HandoutDownloadInfo per download URL in memory, and relays the downloader's callbacks to
 * registered DownloadObserver instances. Each DownloadCallback method only packs the URL, and an
 * error code or percent where there is one, into a Message. handleMessage then updates the stored
 * info's status and progress and notifies observers, so state changes and notifications happen on
 * the handler's thread. Handouts already on disk are looked up through LocalHandoutSource, and
 * deletions run on a lazily started worker thread before a reset is posted. release tears all of
 * this down and drops the singleton.
 */
package com.iflytek.elpmobile.live.ui.handout.download;

import android.database.Observable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.download.services.DownloadCallback;
import com.iflytek.elpmobile.framework.download.services.DownloadController;
import com.iflytek.elpmobile.framework.download.services.DownloadManager;
import com.iflytek.elpmobile.live.ui.handout.download.source.HandoutSource;
import com.iflytek.elpmobile.live.ui.handout.download.source.LocalHandoutSource;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.utils.AsyncHandlerThread;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;

import java.util.HashMap;
import java.util.Map;

public class HandoutDownloadManager extends Observable<HandoutDownloadManager.DownloadObserver> implements DownloadCallback, Handler.Callback {

    /**
     * Called from handleMessage on the handler's thread; each call passes the same mutable info
     * object held in downloadInfos, after its status and progress have already been updated.
     */
    public interface DownloadObserver {

        void onStart(HandoutDownloadInfo info);

        void onProgress(HandoutDownloadInfo info);

        void onError(HandoutDownloadInfo info, int errorCode);

        void onFinish(HandoutDownloadInfo info);

        void onReset(HandoutDownloadInfo info);
    }

    private static final String TAG = "HandoutDownloadManager";

    private DownloadController downloader;

    /**
     * Message codes sent from the download callbacks and from the delete task to handleMessage.
     */
    private static final int MSG_START = 0;

    private static final int MSG_PROGRESS = 1;

    private static final int MSG_ERROR = 2;

    private static final int MSG_FINISH = 3;

    private static final int MSG_RESET = 4;

    /**
     * Keyed by download URL, not by course id; entries are added in startDownload, read in
     * onDownloadProcess and getDownloadInfo, and updated in handleMessage.
     */
    private Map<String, HandoutDownloadInfo> downloadInfos = new HashMap<>();

    /**
     * Created on the first deleteDownload call and quit in release.
     */
    private AsyncHandlerThread workThread;

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the singleton, so
     * observer notifications arrive on that thread; building it on a thread without a looper
     * throws.
     */
    private Handler handler = new Handler(this);

    private HandoutSource localSource;

    private static HandoutDownloadManager instance;

    /**
     * Takes the disk-backed source and the application-wide download manager at construction;
     * release sets both back to null.
     */
    private HandoutDownloadManager() {
        if (localSource == null) {
            localSource = LocalHandoutSource.getInstance();
        }
        downloader = DownloadManager.getInstance(AppEngine.getInstance().getApplication());
    }

    /**
     * Synchronized lazy creation; after release clears instance, the next call builds a fresh
     * manager with empty state.
     */
    public static synchronized HandoutDownloadManager getInstance() {
        if (instance == null) {
            instance = new HandoutDownloadManager();
        }
        return instance;
    }

    /**
     * Used for the reset posted from the worker thread; only the URL is carried, so arg1 stays
     * unset.
     */
    private void postMessage(int what, Object param) {
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = param;
        handler.sendMessage(msg);
    }

    private void persistInfo(HandoutDownloadInfo info) {
        if (localSource != null) {
            localSource.saveInfo(info);
        }
    }

    /**
     * Builds a fresh info with status 1, progress 0 and a storage path derived from the URL's file
     * name, replacing any earlier entry for the same URL so old progress or a finished status is
     * not reused. The entry is stored only when a downloader exists, while the report call runs
     * either way.
     */
    public void startDownload(String courseId, String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        String fileName = HandoutInfoHelper.getFileName(downloadUrl);
        String storagePath = HandoutInfoHelper.getStoragePath(fileName);
        HandoutDownloadInfo info = new HandoutDownloadInfo();
        info.setId(courseId);
        info.setDownloadUrl(downloadUrl);
        info.setDownStatus(1);
        info.setProgress(0);
        info.setStoragePath(storagePath);
        // drop any earlier info kept for this url before downloading again
        downloadInfos.remove(downloadUrl);
        if (downloader != null) {
            downloadInfos.put(downloadUrl, info);
            downloader.startDownload(downloadUrl, HandoutInfoHelper.getHandoutPath(), fileName, false, this);
        }
        EmbedPointReporter.reportKcjyView1();
    }

    /**
     * File removal runs on the worker thread, then MSG_RESET goes back through the handler;
     * observers hear of it only if the URL still has an entry in downloadInfos. Once release has
     * cleared localSource, nothing is scheduled.
     */
    public void deleteDownload(final String url, final String fullPath) {
        if (localSource != null) {
            if (workThread == null) {
                workThread = new AsyncHandlerThread(HandoutDownloadManager.class.getSimpleName());
                workThread.start();
            }
            workThread.post(new Runnable() {
                @Override
                public void run() {
                    if (localSource != null) {
                        localSource.deleteFile(url, fullPath);
                    }
                    postMessage(MSG_RESET, url);
                }
            });
        }
    }

    /**
     * Observers are dropped first so no pending message reaches them, then the worker stops and
     * queued handler messages are removed. The handler itself is kept, so later callbacks still
     * post messages, but handleMessage finds no info for them and returns.
     */
    public void release() {
        unregisterAll();
        if (workThread != null) {
            workThread.quit();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        downloadInfos.clear();
        downloader = null;
        localSource = null;
        instance = null;
    }

    /**
     * A session entry that is not yet finished (status other than 5) is returned as is. A finished
     * entry, or a URL with no entry, is answered by the local source, which gives status 5 and
     * progress 100 when the file exists on disk and null otherwise.
     */
    public HandoutDownloadInfo getDownloadInfo(String courseId, String downloadUrl) {
        HandoutDownloadInfo info = downloadInfos != null ? downloadInfos.get(downloadUrl) : null;
        if (info != null && info.getDownStatus() != 5) {
            return info;   // if not downed, return directly
        }
        return localSource != null ? localSource.queryInfo(downloadUrl) : info;
    }

    /**
     * Observable.registerObserver throws on a null or already registered observer; those
     * exceptions are swallowed, so registering twice has no effect.
     */
    @Override
    public void registerObserver(DownloadObserver observer) {
        try {
            super.registerObserver(observer);
        } catch (Exception ex) {
            // ignore
        }
    }

    /**
     * Each branch looks the URL up again, and a URL with no entry, for example after release, is
     * dropped without notifying anyone. Statuses set here are 2 on start and progress, 4 on error,
     * 5 on finish, and 0 with progress 0 on reset. Returning false lets Handler also run its own
     * handleMessage, which does nothing by default.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START:
                String url = (String) msg.obj;
                HandoutDownloadInfo info = downloadInfos.get(url);
                if (info == null) {
                    return false;
                }
                info.setDownStatus(2);
                for (DownloadObserver observer : mObservers) {
                    observer.onStart(info);
                }
                break;
            case MSG_PROGRESS:
                int progress = msg.arg1;
                url = (String) msg.obj;
                info = downloadInfos.get(url);
                if (info == null) {
                    return false;
                }
                info.setDownStatus(2);
                info.setProgress(progress);
                for (DownloadObserver observer : mObservers) {
                    observer.onProgress(info);
                }
                break;
            case MSG_ERROR:
                int error = msg.arg1;
                url = (String) msg.obj;
                info = downloadInfos.get(url);
                if (info == null) {
                    return false;
                }
                info.setDownStatus(4);
                for (DownloadObserver observer : mObservers) {
                    observer.onError(info, error);
                }
                break;
            case MSG_FINISH:
                url = (String) msg.obj;
                info = downloadInfos.get(url);
                if (info == null) {
                    return false;
                }
                info.setDownStatus(5);
                for (DownloadObserver observer : mObservers) {
                    observer.onFinish(info);
                }
                break;
            case MSG_RESET:
                url = (String) msg.obj;
                info = downloadInfos.get(url);
                if (info == null) {
                    return false;
                }
                info.setDownStatus(0);
                info.setProgress(0);
                for (DownloadObserver observer : mObservers) {
                    observer.onReset(info);
                }
        }
        return false;
    }

    /**
     * Like registerObserver, an unknown or null observer is ignored instead of throwing.
     */
    @Override
    public void unregisterObserver(DownloadObserver observer) {
        try {
            super.unregisterObserver(observer);
        } catch (Exception ex) {
            // ignore
        }
    }

    /**
     * The error code and URL travel in arg1 and obj; handleMessage sets status 4 before calling
     * onError.
     */
    @Override
    public void onDownloadError(String url, int errorCode) {
        if (errorCode == 3003 || errorCode == 4001) {
            return;    // these error codes are not reported to observers
        }
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = MSG_ERROR;
        msg.arg1 = errorCode;
        msg.obj = url;
        handler.sendMessage(msg);
    }

    @Override
    public void onDownloadFinish(String url) {
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = MSG_FINISH;
        msg.obj = url;
        handler.sendMessage(msg);
    }

    /**
     * The stored progress is raised only in handleMessage, so with 20 stored a callback of 30 is
     * dropped while 31 posts a message that stores 31. Callbacks that arrive before the handler
     * runs still compare against the old value, so each of them may post.
     */
    @Override
    public void onDownloadProcess(String url, int percent) {
        if (downloadInfos == null) {
            return;
        }
        HandoutDownloadInfo info = downloadInfos.get(url);
        if (info == null) {
            return;
        }
        // only report when the progress has advanced by more than 10
        if (percent > info.getProgress() + 10) {
            if (handler == null) {
                return;
            }
            Message msg = handler.obtainMessage();
            msg.what = MSG_PROGRESS;
            msg.arg1 = percent;
            msg.obj = url;
            handler.sendMessage(msg);
        }
    }

    /**
     * handleMessage sets status 2 on this notification, but only for a URL that startDownload has
     * already stored.
     */
    @Override
    public void onDownloadStart(String url) {
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = MSG_START;
        msg.obj = url;
        handler.sendMessage(msg);
    }
}
