/*
 * Moves stored log rows from the local database to the server in batches, and turns to the offline
 * log manager when uploading is not possible. triggerUpload, throttled to one pass per 100 ms,
 * queries pending rows on the database thread, splits them by type into up to three batches and
 * puts them on a five-slot queue. uploadNext peeks the head batch and httpRequest posts it on a
 * separate HTTP thread. The result is handled back on the database thread: success deletes the
 * rows and chains to the next batch, failure resets their status. mIsWorking keeps one request in
 * flight.
 */
package com.iflytek.edu.log.upload;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.edu.apm.base.blacklist.BlacklistManager;
import com.iflytek.edu.apm.base.core.APMCore;
import com.iflytek.edu.apm.base.http.utils.EDULogNetUtils;
import com.iflytek.edu.apm.base.network.EncryptBean;
import com.iflytek.edu.apm.base.network.HttpClient;
import com.iflytek.edu.apm.base.network.base.HttpBaseResult;
import com.iflytek.edu.apm.base.network.base.IBodyWrapper;
import com.iflytek.edu.apm.base.network.base.IHttpCallback;
import com.iflytek.edu.apm.base.network.encrypt.Encryptor;
import com.iflytek.edu.apm.base.thread.RunWithReject;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogListUtils;
import com.iflytek.edu.log.ConfigManager;
import com.iflytek.edu.log.storage.EDULogDbManager;
import com.iflytek.edu.log.storage.IDbManager;
import com.iflytek.edu.log.storage.bean.EDULogSQLBean;
import com.iflytek.edu.log.storage.helper.EDULogDBThreadHelper;
import com.iflytek.edu.log.storageupload.offlinelog.OfflineLogManager;
import com.iflytek.edu.log.storageupload.offlinelog.base.OfflineLogThread;
import com.iflytek.edu.log.upload.bean.EDULogRequestBean;
import com.iflytek.edu.log.upload.helper.EDULogUploadClientHelper;
import com.iflytek.edu.log.upload.netwrapper.UploadBodyWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class EDULogUploadManager implements IUploadManager {

    private static EDULogUploadManager INSTANCE;
    private final static String TAG = "UploadManager";
    final IDbManager mDbManager;

    /**
     * Holds at most five pending batches; a batch stays at the head while its request runs, so a
     * full queue stops triggerUpload from querying more rows.
     */
    final ArrayBlockingQueue<List<EDULogSQLBean>> mUploadQueue = new ArrayBlockingQueue<>(5);
    /**
     * Set by the compareAndSet in httpRequest and cleared when the result is handled or the result
     * task is rejected, so a second request cannot start meanwhile.
     */
    final AtomicBoolean mIsWorking = new AtomicBoolean(false);

    private Context mAppContext;

    /**
     * Time of the last query pass, used by the 100 ms throttle; it is set inside the
     * database-thread task, not at call time.
     */
    private final AtomicLong mUploadLogLastTime = new AtomicLong(0L);

    private final IBodyWrapper mBodyWrapper;

    private EDULogUploadManager() {
        mDbManager = EDULogDbManager.getInstance();
        mBodyWrapper = new UploadBodyWrapper();
    }

    public static synchronized EDULogUploadManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EDULogUploadManager();
        }
        return INSTANCE;
    }

    @Override
    public void init(Context context) {
        if (context == null ) {
            EDULog.d(TAG, "init | invalid config or context");
            return;
        }
        mAppContext = context.getApplicationContext();
        // The init pass queries with isInit true, which also selects query type 2 instead of 0.
        triggerUpload(true);
    }

    @Override
    public void triggerUpload() {
        triggerUpload(false);
    }

    /**
     * Math.abs also covers a clock that moved backwards. Example: a stamp of 1000 and a call at
     * 1050 give 50 ms, so the call is dropped; a call at 1100 goes on.
     */
    private void triggerUpload(boolean isInit) {
        // 阀值，若上传的间隔时间小于100ms，则不予处理
        if (Math.abs(System.currentTimeMillis() - mUploadLogLastTime.get()) < 100) {
            EDULog.w(TAG, "triggerUpload | over frequency, threshold: 10 time/second");
            return;
        }

        EDULogDBThreadHelper.getInstance().getCusThreadRun(() -> {
            mUploadLogLastTime.set(System.currentTimeMillis());
            if (!ConfigManager.getInstance().getUploadConfig().isCanUpload()) {
                EDULog.d(TAG, "triggerUpload | disable upload");
                return;
            }
            // Without network nothing is queued; queryAndStoreAsFile on the offline log manager is
            // called instead.
            if (!EDULogNetUtils.isNetworkAvailableStatus(APMCore.getContext())) {
                EDULog.d(TAG, "triggerUpload | network disable");
                OfflineLogManager.getInstance().queryAndStoreAsFile();
                return;
            }
            // Checked before querying, so rows are not read out only to be turned away by a full
            // queue.
            if (isQueueFull()) {
                EDULog.d(TAG, "triggerUpload | queue is full ");
                return;
            }
            long lastUploadTime = ConfigManager.getInstance().getUploadConfig().getLastUploadTime();
            int dbCount =  ConfigManager.getInstance().getStorageConfig().getDbCount();
            long maxTimeInterval = ConfigManager.getInstance().getStorageConfig().getMaxTimeInterval();

            int queryType = isInit ? 2 : 0;
            EDULog.d(TAG, "triggerUpload | isInit " + isInit + ",lastUploadTime:" + lastUploadTime + ",maxUploadCount:" + dbCount + ",maxTimeInterval:" + maxTimeInterval);
            long a = System.currentTimeMillis();
            // The last upload time, row count and maximum interval from configuration go straight
            // to selectHistoryData, together with the fixed value 2.
            List<EDULogSQLBean> sqlBeanList = mDbManager.selectHistoryData(isInit, lastUploadTime, maxTimeInterval, queryType, 2, dbCount);
            long b = System.currentTimeMillis();
            addToUploadQueue(sqlBeanList);
            long c = System.currentTimeMillis();
            EDULog.d(TAG, "triggerUpload | query db constTime:" + (b - a) + ",add queue const:" + (c - b) + ",taskId:" + EDULogUploadManager.this.hashCode());
        });
    }

    // 按类型拆分后添加到上传队列
    private void addToUploadQueue(List<EDULogSQLBean> sqlBeanList) {
        if (sqlBeanList == null || sqlBeanList.isEmpty()) {
            EDULog.d(TAG, "addToUploadQueue | sqlBeanList is empty, no need to add");
            return;
        }
        int remainBeforeAdd = mUploadQueue.remainingCapacity();
        List<EDULogSQLBean> apmList = new ArrayList<>();
        List<EDULogSQLBean> v3apmList = new ArrayList<>();
        List<EDULogSQLBean> bigdataList = new ArrayList<>();

        // dealDifferentTypeData fills the three lists, so one query can yield up to three queue
        // entries.
        EDULogUploadClientHelper.dealDifferentTypeData(sqlBeanList, apmList, v3apmList, bigdataList);
        if (!EDULogListUtils.isEmpty(apmList)) {
            // Each list is added only while a slot is free; with one slot left, the apm list is
            // queued and the other two get status 0 in the database instead.
            if (!isQueueFull()) {
                mUploadQueue.add(apmList);
            } else {
                EDULog.d(TAG, "addToUploadQueue | upload queue is full");
                updateMulLogsStatus(apmList, 0);
            }
        }
        if (!EDULogListUtils.isEmpty(v3apmList)) {
            if (!isQueueFull()) {
                mUploadQueue.add(v3apmList);
            } else {
                EDULog.d(TAG, "addToUploadQueue | upload queue is full");
                updateMulLogsStatus(v3apmList, 0);
            }
        }
        if (!EDULogListUtils.isEmpty(bigdataList)) {
            if (!isQueueFull()) {
                mUploadQueue.add(bigdataList);
            } else {
                EDULog.d(TAG, "addToUploadQueue | upload queue is full");
                updateMulLogsStatus(bigdataList, 0);
            }
        }
        int remainAfterAdd = mUploadQueue.remainingCapacity();
        EDULog.d(TAG, "addToUploadQueue | remainCapacityBeforeAdd: " + remainBeforeAdd + ",remainCapacityAfterAdd: " + remainAfterAdd + ",total:" + sqlBeanList.size() + ",apm:" + apmList.size() + ",v3apm:" + v3apmList.size() + ",bigdata:" + bigdataList.size());
        // Runs even when nothing was added, so batches already queued keep moving.
        uploadNext();
    }

    private boolean isQueueFull() {
        return mUploadQueue.remainingCapacity() == 0;
    }

    final void updateMulLogsStatus(List<EDULogSQLBean> sqlBeanList, int status) {
        mDbManager.updateMulLogsStatus(sqlBeanList, status);
    }

    // 上传队列中的下一批数据
    final void uploadNext() {
        if (!ConfigManager.getInstance().getUploadConfig().isCanUpload()) {
            EDULog.d(TAG, "uploadNext | disable upload");
            return;
        }
        if (!EDULogNetUtils.isNetworkAvailableStatus(APMCore.getContext())) {
            EDULog.d(TAG, "uploadNext | network disable");
            OfflineLogManager.getInstance().queryAndStoreAsFile();
            return;
        }
        // 队列为空
        if (mUploadQueue.isEmpty()) {
            EDULog.d(TAG, "uploadNext | upload queue already finished consumption");
            //以便采集到足够的新数据时及时补充到队列之中并发送。
            EDULogUploadManager.getInstance().triggerUpload();
            return;
        }
        // 使用peek，上传完成后再从队列中移除
        List<EDULogSQLBean> newDataList = mUploadQueue.peek();
        // Empty or null-headed batches are removed and the next one is tried; the recursion ends
        // at an empty queue.
        if (newDataList == null || newDataList.isEmpty() || newDataList.get(0) == null) {
            EDULog.d(TAG, "uploadNext | newDataList is null, remove result:" + mUploadQueue.remove(newDataList));
            uploadNext();
            return;
        }
        // The first row's log source is used for the whole batch; a batch without one gets status
        // 0 and leaves the queue.
        String logSource = newDataList.get(0).getLogSource();
        if (TextUtils.isEmpty(logSource)) {
            updateMulLogsStatus(newDataList, 0);
            EDULog.d(TAG, "uploadNext | invalid newDataList, remove result:" + mUploadQueue.remove(newDataList));
            uploadNext();
            return;
        }
        EDULog.d(TAG, "uploadNext | peek sqlBeanList from Queue,logSource:" + logSource);
        httpRequest(newDataList, logSource);
    }

    // 同步发起上传请求，返回是否成功
    private boolean http(EDULogRequestBean uploadBean) {
        EncryptBean encryptBean = new EncryptBean(uploadBean.getAppId(), uploadBean.getAppSecret(), uploadBean.getPublicKey(), uploadBean.getLogSource());
        EDULog.d(TAG, "httpRequest | before tId:" + Thread.currentThread().getId());
        // A one-element array lets the anonymous callback store the outcome, which is read after
        // postSync returns; it stays false unless onSuccess reports an HTTP success.
        boolean[] isSuccess = new boolean[]{false};
        HttpClient.builder().url(uploadBean.getCompletePath()).bodyParam("LOG_CONTENT", uploadBean.getJsonContent())
                .bodyParam("PROTOCOL_TYPE", uploadBean.getLogSource())
                .encrypt(new Encryptor(), encryptBean).bodyWrapper(mBodyWrapper).callback(new IHttpCallback<HttpBaseResult<String>>() {
                    @Override
                    public void onSuccess(HttpBaseResult<String> response) {
                        EDULog.d(TAG, "httpRequest | result tId:" + Thread.currentThread().getId());
                        if (uploadBean.isBigdata()) {
                            // For big-data uploads the response code goes to the blacklist manager
                            // before the success flag is checked.
                            BlacklistManager.getInstance().insertOrReplace(response.getCode());
                        }
                        isSuccess[0] = response.isHttpSuccess();
                    }

                    @Override
                    public void onFailure(int code, @NonNull String msg, @Nullable Throwable throwable) {
                        isSuccess[0] = false;
                    }
                }).build().postSync();

        return isSuccess[0];
    }

    // 日志上传
    private void httpRequest(List<EDULogSQLBean> sqlBeanList , String logSource) {
        EDULog.d(TAG, "httpRequest | source:" + logSource + ",size:" + sqlBeanList.size());
        EDULogRequestBean uploadData = EDULogUploadClientHelper.getUploadData(logSource, sqlBeanList);
        // A batch with no request data, or missing app id, secret or public key, cannot be sent,
        // so it leaves the queue and its rows get status 0.
        if (uploadData == null || TextUtils.isEmpty(uploadData.getAppId()) || TextUtils.isEmpty(uploadData.getAppSecret()) || TextUtils.isEmpty(uploadData.getPublicKey())) {
            EDULog.d(TAG, "httpRequest | logsource:" + logSource + ",request cancel for params invalid,and delete data");
            mUploadQueue.remove(sqlBeanList);
            updateMulLogsStatus(sqlBeanList, 0);
            return;
        }
        // 已有上传任务时不再发起
        if (!mIsWorking.compareAndSet(false, true)) {
            // The batch stays at the queue head; the running request's success path calls
            // uploadNext, which reaches it again.
            EDULog.d(TAG, "httpRequest | already working");
            return;
        }
        // The blocking HTTP call runs on the offline log HTTP thread so the database thread stays
        // free.
        OfflineLogThread.getInstance().getCusThreadRun("HTTP",() -> {
            EDULog.d(TAG, "httpRequest | start request");
            mIsWorking.set(true); // 开始上传
            // 上传请求
            boolean httpResult = http(uploadData);
            EDULog.d(TAG, "httpRequest | http result " + httpResult);
            // 回到数据库线程处理上传结果
            EDULogDBThreadHelper.getInstance().getCusThreadRun(new RunWithReject() {
                @Override
                public void reject() {
                    // On rejection only the busy flag is cleared; the batch stays queued and its
                    // rows keep their current status.
                    EDULog.d(TAG, "httpRequest | reject id:" + hashCode());
                    mIsWorking.set(false);
                }

                @Override
                public void run() {
                    // The batch leaves the queue whatever the result, so a failed batch is not
                    // retried from memory.
                    mUploadQueue.remove(sqlBeanList);
                    if (httpResult) {
                        long a = System.currentTimeMillis();
                        mDbManager.deleteMulLogs(sqlBeanList);
                        long b = System.currentTimeMillis();
                        EDULog.d(TAG, "httpRequest | delete db const:" + (b - a) + ",taskId:" + EDULogUploadManager.this.hashCode());
                        ConfigManager.getInstance().getUploadConfig().setLastUploadTime(System.currentTimeMillis());
                        // Must be cleared before uploadNext, or the compareAndSet in httpRequest
                        // would see a running request and stop the chain.
                        mIsWorking.set(false);
                        uploadNext();
                    } else {
                        // 上传失败，恢复日志状态并转存为文件
                        updateMulLogsStatus(sqlBeanList, 0);
                        // Failure ends the chain: uploadNext is not called, so the next pass waits
                        // for another triggerUpload.
                        mIsWorking.set(false);

                        OfflineLogManager.getInstance().queryAndStoreAsFile();
                    }
                }
            });

        });


    }
}
