/*
 * Tracks error-book file ids whose download URL is not ready yet, polls the server for them and
 * hands ready items to ErrorBookDownloadManager. addDownloadTask queues an id in mPrepareList and
 * calls refreshDownloadList, which sends every queued id in one queryErrorBookPage request while
 * mRefreshing keeps a second request from starting. The reply drops each item with a nonzero
 * status from the queue and starts downloads for positive ones. scheduleRefresh then posts a
 * RetryCheckTask on the main looper after RETRY_DELAY while ids remain. A change of the current
 * user id clears the queue and cancels all downloads, and progress reaches the list screens as
 * dispatched messages with what 2005 and 58.
 */
package com.iflytek.elpmobile.study.errorbook.download;

import org.aspectj.lang.JoinPoint;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.app.AppEngine;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.filedownload.state.DownloadListener2;
import com.iflytek.elpmobile.framework.manager.ActivityStack;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.study.errorbook.ErrorBookListActivity;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookDownloadList;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.ArrayList;
import java.util.Iterator;

import org.aspectj.runtime.reflect.Factory;

public class CheckErrorBookDownloadUrlHelper {
    // Join points of the woven exception handlers
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile CheckErrorBookDownloadUrlHelper m_instance = null;
    private static final String TAG = "CheckErrorBookDownloadUrlHelper";
    /**
     * User the pending queue belongs to; refreshDownloadList and getPendingCount compare it with
     * the current user id and reset the queue when they differ. If the lookup in the constructor
     * throws, it stays null.
     */
    private String mUserID;
    /**
     * Bound to the main looper, so RetryCheckTask runs on the UI thread whichever thread posts it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Ids waiting for a download URL; addDownloadTask checks contains first, so an id is queued at
     * most once.
     */
    private ArrayList<Long> mPrepareList = new ArrayList<>();
    /**
     * True while a query is outstanding; onFailed clears it, and so does onSuccess after a String
     * reply.
     */
    private boolean mRefreshing = false;
    /**
     * Delay between polls in milliseconds, 30000 at start; addDownloadTask overwrites it for all
     * later polls, e.g. delaySeconds 10 sets 10000.
     */
    private static int RETRY_DELAY = 30 * 1000;


    private CheckErrorBookDownloadUrlHelper() {
        try {
            this.mUserID = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException ex) {
            // The caught exception goes to the exception handler and the logger through a join
            // point built from tjp_0 with this as target.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            ex.printStackTrace();
        }
    }

    static {
        ajc$preClinit();
    }

    /**
     * Builds one static join-point description per catch clause; it runs from the static
     * initializer, so every ajc$tjp field is set before any method can reach its catch block.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("CheckErrorBookDownloadUrlHelper.java", CheckErrorBookDownloadUrlHelper.class);
        ajc$tjp_0 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.study.errorbook.download.CheckErrorBookDownloadUrlHelper", "com.iflytek.elpmobile.utils.CommonUserInfo$UserInfoException", "e"), 45);
        ajc$tjp_1 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.study.errorbook.download.CheckErrorBookDownloadUrlHelper", "com.iflytek.elpmobile.utils.CommonUserInfo$UserInfoException", "e"), 84);
        ajc$tjp_2 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.study.errorbook.download.CheckErrorBookDownloadUrlHelper", "com.iflytek.elpmobile.utils.CommonUserInfo$UserInfoException", "e"), 174);
        ajc$tjp_3 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.study.errorbook.download.CheckErrorBookDownloadUrlHelper", "com.iflytek.elpmobile.utils.CommonUserInfo$UserInfoException", "e"), 201);
    }

    /**
     * Lazy double-checked singleton; the lock is taken only while no instance exists yet.
     */
    public static CheckErrorBookDownloadUrlHelper getInstance() {
        if (m_instance == null) {
            synchronized (CheckErrorBookDownloadUrlHelper.class) {
                if (m_instance == null) {
                    m_instance = new CheckErrorBookDownloadUrlHelper();
                }
            }
        }
        return m_instance;
    }

    /**
     * Sends message 58 to ErrorBookListActivity and message 2005 carrying the item to
     * ErrorBookDownloadListActivity, so both screens refresh after a failed download.
     */
    private static void notifyDownloadFailed(ErrorBookItemInfo errorBook, int errorCode) {
        Message msgErrorBook = Message.obtain();
        msgErrorBook.what = 58;
        ((ActivityStack) AppEngine.getInstance().getHandle((byte) 0)).dispatchMessage(ErrorBookListActivity.class, msgErrorBook);
        Message msgError = new Message();
        msgError.obj = errorBook;
        msgError.what = 2005;
        EngineManager.getInstance().getFrameworkManager().dispatchMessage(ErrorBookDownloadListActivity.class, msgError);
    }

    /**
     * Marks the download list as changed in preferences under a per-user key, then sends the same
     * two messages as a failure does.
     */
    private static void notifyDownloadSuccess(ErrorBookItemInfo errorBook) {
        String userId;
        try {
            userId = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException ex) {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_3, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            ex.printStackTrace();
            // With no user id the preference key is just the bare prefix.
            userId = "";
        }
        PreferenceUtils.putBoolean2("IS_ERROR_BOOK_DOWNLOAD_LIST_CHANGE" + userId, Boolean.TRUE);
        Message msgErrorBook = Message.obtain();
        msgErrorBook.what = 58;
        ((ActivityStack) AppEngine.getInstance().getHandle((byte) 0)).dispatchMessage(ErrorBookListActivity.class, msgErrorBook);
        Message msgError = new Message();
        msgError.obj = errorBook;
        msgError.what = 2005;
        EngineManager.getInstance().getFrameworkManager().dispatchMessage(ErrorBookDownloadListActivity.class, msgError);
    }

    /**
     * Posts only while ids remain, so polling stops once the queue is empty and starts again only
     * through addDownloadTask.
     */
    private void scheduleRefresh() {
        if (this.mPrepareList.size() > 0) {
            this.mHandler.postDelayed(new RetryCheckTask(), (long) RETRY_DELAY);
        }
    }

    /**
     * Resets on a user change, then sends one query with every queued id unless one is already in
     * flight. An id added during a query waits for the poll scheduled after that reply.
     */
    private void refreshDownloadList(boolean b) {
        String userId;
        try {
            userId = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException ex) {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            ex.printStackTrace();
            userId = "";
        }
        // A different user: the old queue and the old user's downloads are dropped before anything
        // is sent.
        if (!StringUtils.equalsSafe(userId, this.mUserID)) {
            this.mUserID = userId;
            this.mPrepareList.clear();
            ErrorBookDownloadManager.getInstance().clearAll();
        }
        if (this.mPrepareList.size() > 0 && !this.mRefreshing) {
            this.mRefreshing = true;
            // Copies the queue into an array, so ids added or removed later do not change the
            // request.
            Long[] ids = this.mPrepareList.toArray(new Long[this.mPrepareList.size()]);
            AppEngine.getInstance().getNetworkManager().queryErrorBookPage(
                    TAG,
                    0,
                    0,
                    ids, new NetworkCallbacks.TypedCallback() {
                        @Override
                        public void onFailed(int i, String s) {
                            // On failure every pending id is dropped and scheduleRefresh is not
                            // called, so polling stops until a new id is added.
                            CheckErrorBookDownloadUrlHelper.this.mRefreshing = false;
                            // Copies the ids before clearing the queue, so each can still be
                            // announced below.
                            ArrayList arrayList = new ArrayList();
                            arrayList.addAll(CheckErrorBookDownloadUrlHelper.this.mPrepareList);
                            CheckErrorBookDownloadUrlHelper.this.mPrepareList.clear();
                            for (int i1 = 0; i1 < arrayList.size(); i1++) {
                                Long taskId = (Long) arrayList.get(i1);
                                Message msg = new Message();
                                msg.obj = taskId;
                                msg.what = 2005;
                                // Here obj is the Long id, not an ErrorBookItemInfo as in the
                                // other 2005 messages.
                                EngineManager.getInstance().getFrameworkManager().dispatchMessage(ErrorBookDownloadListActivity.class, msg);
                            }
                            Message msgListErrorBook = Message.obtain();
                            msgListErrorBook.what = 58;
                            ((ActivityStack) AppEngine.getInstance().getHandle((byte) 0)).dispatchMessage(ErrorBookListActivity.class, msgListErrorBook);
                            // Shows a download-failed toast for 2000 ms.
                            ToastUtils.showToast(AppEngine.getInstance().getContext(), "文件下载失败，请稍后重试！", 2000);
                        }

                        @Override
                        public void onSuccess(Object o) {
                            if (o instanceof String) {
                                ErrorBookDownloadList errorBookDownloadList = ErrorBookDownloadList.parseJson((String) o);
                                Iterator iterator = errorBookDownloadList.getList().iterator();
                                while (iterator.hasNext()) {
                                    ErrorBookItemInfo info = (ErrorBookItemInfo) iterator.next();
                                    // Status 0 keeps the item queued for the next poll. Positive
                                    // starts a download; negative only refreshes the error-book
                                    // list. Either way a 2005 message carries the status in arg1
                                    // and 1 in arg2, e.g. status 2 removes the id, starts the
                                    // download and sends arg1 2.
                                    if (info.getStatus() != 0) {
                                        CheckErrorBookDownloadUrlHelper.this.removeFromPending(info);
                                        if (info.getStatus() > 0) {
                                            ErrorBookDownloadManager.getInstance().startDownload(info, new DownloadStateCallback(info));
                                        } else {
                                            Message msgListErrorBook = Message.obtain();
                                            msgListErrorBook.what = 58;
                                            ((ActivityStack) AppEngine.getInstance().getHandle((byte) 0)).dispatchMessage(ErrorBookListActivity.class, msgListErrorBook);
                                        }
                                        Message msgError = Message.obtain();
                                        msgError.obj = info;
                                        msgError.arg1 = info.getStatus();
                                        msgError.arg2 = 1;
                                        msgError.what = 2005;
                                        EngineManager.getInstance().getFrameworkManager().dispatchMessage(ErrorBookDownloadListActivity.class, msgError);
                                    }
                                }
                                // The flag is cleared before scheduleRefresh, and the poll is
                                // scheduled only after the whole list is processed, so only ids
                                // still at status 0 cause another query.
                                CheckErrorBookDownloadUrlHelper.this.mRefreshing = false;
                                CheckErrorBookDownloadUrlHelper.this.scheduleRefresh();
                            }
                        }

                        @Override
                        public void onErrorWithData(int i, String s, Object o) {
                            // Error replies that carry data go to CallbackUtils with this
                            // callback.
                            CallbackUtils.notifyCallback(this, i, s, o);
                        }
                    }
            );
        }
    }

    /**
     * Delegates to the manager, which opens the file only if a task exists for taskId.
     */
    public void openReader(Context context, String taskId) {
        ErrorBookDownloadManager.getInstance().openReader(context, taskId);
    }

    /**
     * A delaySeconds above 0 replaces the poll delay used from then on; 0 or less keeps the
     * current one. A duplicate id sends no new request.
     */
    public void addDownloadTask(long id, int delaySeconds) {
        if (delaySeconds > 0) {
            RETRY_DELAY = delaySeconds * 1000;
        }
        if (!this.mPrepareList.contains(Long.valueOf(id))) {
            this.mPrepareList.add(Long.valueOf(id));
            refreshDownloadList(false);
        }
    }

    /**
     * Runs the same user check as refreshDownloadList and returns active downloads plus queued
     * ids, e.g. 2 active and 3 queued gives 5.
     */
    public int getPendingCount() {
        String userId;
        try {
            userId = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException ex) {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            ex.printStackTrace();
            userId = "";
        }
        if (!StringUtils.equalsSafe(userId, this.mUserID)) {
            this.mUserID = userId;
            this.mPrepareList.clear();
            ErrorBookDownloadManager.getInstance().clearAll();
        }
        return ErrorBookDownloadManager.getInstance().getDownloadingCount() + this.mPrepareList.size();
    }

    /**
     * Checks only the queue, not downloads already started.
     */
    public boolean isPending(long taskId) {
        return this.mPrepareList.contains(Long.valueOf(taskId));
    }

    public void removeFromPending(ErrorBookItemInfo errorBookItemInfo) {
        // The boxed Long selects remove(Object), so the id is removed by value, not used as an
        // index.
        this.mPrepareList.remove(Long.valueOf(errorBookItemInfo.getId()));
    }

    /**
     * Goes back through the singleton, so it polls with the current instance's queue.
     */
    private static class RetryCheckTask implements Runnable {
        public void run() {
            CheckErrorBookDownloadUrlHelper.getInstance().refreshDownloadList(true);
        }
    }

    /**
     * Forwards download events for one item to the list screens; progress updates are ignored.
     */
    private static class DownloadStateCallback implements DownloadListener2 {

        @Override // com.iflytek.elpmobile.filedownload.state.DownloadListener2
        public void onProgress(String str) {
        }
        private ErrorBookItemInfo mErrorBookItemInfo;

        DownloadStateCallback(ErrorBookItemInfo errorBookItemInfo) { this.mErrorBookItemInfo = errorBookItemInfo; }

        @Override // com.iflytek.elpmobile.filedownload.state.DownloadListener2
        public void onStart() {
            // The start message leaves arg1 and arg2 at 0, unlike the 2005 messages sent after a
            // URL check.
            Message msg = new Message();
            msg.what = 2005;
            msg.obj = this.mErrorBookItemInfo;
            EngineManager.getInstance().getFrameworkManager().dispatchMessage(ErrorBookDownloadListActivity.class, msg);
        }

        @Override // com.iflytek.elpmobile.filedownload.state.DownloadListener2
        public void onSuccess() {
            CheckErrorBookDownloadUrlHelper.notifyDownloadSuccess(this.mErrorBookItemInfo);
        }

        @Override // com.iflytek.elpmobile.filedownload.state.DownloadListener2
        public void onFailure(int errorCode) {
            CheckErrorBookDownloadUrlHelper.notifyDownloadFailed(this.mErrorBookItemInfo, errorCode);
        }
    }
}
