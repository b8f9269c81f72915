/*
 * Queues batches of stored log rows and uploads them one request at a time. dealData splits
 * incoming rows by log type into up to three lists and appends them to a queue. It starts an
 * upload only when isWorking is false. After a successful request the rows are marked with status
 * 2 and deleted from the database, and sendNewData takes the queue head. When the queue is empty,
 * sendNewData asks for history data instead. Failed requests reset rows to status 0 and bump a
 * shared failure counter; reaching the limit clears the whole queue. Every method is synchronized
 * on the client, and the flags isWorking, mErrorTimes and mIsDeleting are shared between them and
 * the database and HTTP callbacks.
 */
package com.iflytek.edu.log.upload.client;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.blacklist.BlacklistManager;
import com.iflytek.edu.apm.base.http.utils.EDULogNetUtils;
import com.iflytek.edu.apm.base.network.base.HttpBaseResult;
import com.iflytek.edu.apm.base.network.base.IHttpCallback;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;
import com.iflytek.edu.apm.base.utils.EDULogListUtils;
import com.iflytek.edu.log.bizbase.config.EDULogCommonData;
import com.iflytek.edu.log.helper.EDULogStorageUploadHelper;
import com.iflytek.edu.log.storage.EDULogStorageManager;
import com.iflytek.edu.log.storage.bean.EDULogSQLBean;
import com.iflytek.edu.log.storage.callback.IEDUBaseSQLExecCallback;
import com.iflytek.edu.log.upload.EDULogUploadManager;
import com.iflytek.edu.log.upload.bean.EDULogRequestBean;
import com.iflytek.edu.log.upload.helper.EDULogUploadClientHelper;
import com.iflytek.edu.log.upload.helper.EDULogUploadHelper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * description: 日志上传类
 */
public class EDULogUploadClient {

    private static final String TAG = "EDULogUploadClient";
    //最大连续失败次数
    private static final int EDU_LOG_UPLOAD_MAX_ERROR_TIMES = 3;
    //上传队列最大长度，队列已满时不再加入新数据
    private static final int EDU_LOG_UPLOAD_MAX_COUNT = 5;
    //上传队列
    private final List<List<EDULogSQLBean>> mUploadDataList;

    //当前是否有任务正在处理
    private boolean isWorking;
    //当前已经存在的连续失败次数
    private int mErrorTimes = 0;
    /**
     * Guards markAndDeleteMulLogs so only one mark-then-delete chain runs; a call made while it is
     * set drops its list without touching the database.
     */
    private boolean mIsDeleting = false;
    private Context mAppContext;

    /**
     * mAppContext is always null when the constructor starts, so the check always passes and the
     * given context is stored as is.
     */
    public EDULogUploadClient(Context appContext) {
        if (mAppContext == null) {
            mAppContext = appContext;
        }
        mUploadDataList = new ArrayList<>();
    }

    /**
     * 逐条处理日志
     *
     * @param aoList 上报数据集合
     */
    private synchronized void dealData(List<EDULogSQLBean> aoList) {
        //新数据为空，禁止加入队列
        if (EDULogListUtils.isEmpty(aoList)) {
            EDULog.i(TAG, "新数据为空，禁止加入队列");
            return;
        }

        //队列已满，不再添加进入队列
        if (EDULogListUtils.getSize(mUploadDataList) >= EDU_LOG_UPLOAD_MAX_COUNT) {
            // The cap counts batches, not rows. The rows are reset to status 0 and stay in the
            // database, so a later history query can pick them up again.
            EDULog.i(TAG, "上传队列已满，不再添加进入队列，数据库存储操作不变:" + EDULogListUtils.getSize(mUploadDataList));
            //将所有的数据都改为可上传状态
            updateDBDataStatus(aoList, 0);
            return;
        }

        //已经无上传功能，不加入上传队列
        if (!EDULogUploadManager.getInstance().getConfig().isCanUpload()) {
            EDULog.i(TAG, "上传功能已关闭，加入上报队列失败");
            //将所有的数据都改为可上传状态
            updateDBDataStatus(aoList, 0);
            return;
        }

        //新数据准备加入队列
        List<EDULogSQLBean> apmTempList = new ArrayList<>();
        // Rows are split by type into these lists; each list keeps rows of one type, which
        // sendNewData relies on when it reads the source from the first row.
        List<EDULogSQLBean> apmV3TempList = new ArrayList<>();
        List<EDULogSQLBean> statsTempList = new ArrayList<>();

        //数据分类
        EDULogUploadClientHelper.dealDifferentTypeData(aoList, apmTempList, apmV3TempList, statsTempList);

        //最后一个加入队列的列表及其日志类型
        List<EDULogSQLBean> tempList = null;
        // Later non-empty lists overwrite these, so the list started immediately is the last one
        // added, not the queue head.
        String tempLogSource = null;
        //第一个列表，进行添加
        if (!EDULogListUtils.isEmpty(apmTempList)) {
            // The size check runs once before adding, so a call that starts with 4 queued batches
            // and yields three lists leaves 7 queued.
            mUploadDataList.add(apmTempList);
            tempList = apmTempList;
            tempLogSource = "EDULOGAPM";
        }

        if (!EDULogListUtils.isEmpty(apmV3TempList)) {
            mUploadDataList.add(apmV3TempList);
            tempList = apmV3TempList;
            tempLogSource = "EDULOGAPMV3";
        }

        if (!EDULogListUtils.isEmpty(statsTempList)) {
            // Stats rows are queued only when the big-data parameters are valid; otherwise they
            // are never uploaded and are removed from the database instead.
            if (!EDULogCommonData.isBdParamsInValid()){
                mUploadDataList.add(statsTempList);
                tempList = statsTempList;
                tempLogSource = "EDULOGSTAS";
            } else {
                //大数据参数缺失时，删除这些日志
                EDULog.e(TAG, "dealData | bigdata params is invalid, markAndDeleteMulLogs");
                markAndDeleteMulLogs(statsTempList);
            }
        }

        //如果当前没有线程正在处理，则将上传数据加入队列。该逻辑保证只处理当前第一条数据，其余数据进入队列等待
        if (!isWorking && tempList != null && !tempList.isEmpty() && !TextUtils.isEmpty(tempLogSource)) {
            EDULog.d(TAG, "dealData | tempList size = " + tempList.size() + ", tempLogSource = " + tempLogSource);
            // Only this one list is sent now; the other lists added by this call wait in the queue
            // until sendNewData reaches them.
            uploadByLogSource(tempList, tempLogSource);
        } else {
            // Also reached when every list ended up empty or the stats rows were sent for
            // deletion, leaving nothing to upload.
            EDULog.w(TAG, "dealData | isWorking or tempList == null or tempLogSource == null.");
        }
    }

    private synchronized void markAndDeleteMulLogs(List<EDULogSQLBean> aoList) {
        if (mIsDeleting) {
            EDULog.d(TAG, "markAndDeleteMulLogs | already deleting");
            return;
        }
        mIsDeleting = true;
        //先将状态置为2，再删除
        EDULogStorageManager.getInstance().updateMulLogsStatus(aoList, 2, new IEDUBaseSQLExecCallback() {
            @Override
            public void onFail() {
                EDULog.d(TAG, "markAndDeleteMulLogs | mark multi logs failed");
                // Both failure paths clear the flag as well, so one failed database step does not
                // block every later deletion.
                mIsDeleting = false;
            }

            @Override
            public void onSuccess() {
                EDULog.d(TAG, "markAndDeleteMulLogs | mark multi logs success");
                EDULogStorageManager.getInstance().deleteMulLogs(aoList, new IEDUBaseSQLExecCallback() {
                    @Override
                    public void onFail() {
                        EDULog.d(TAG, "markAndDeleteMulLogs | delete multi logs failed");
                        mIsDeleting = false;
                    }

                    @Override
                    public void onSuccess() {
                        EDULog.d(TAG, "markAndDeleteMulLogs | delete multi logs success");
                        mIsDeleting = false;
                    }
                });
            }
        });
    }

    /**
     * 删除队列上报成功的数据
     *
     * @param aoList 上报数据集合
     */
    private synchronized void removeData(List<EDULogSQLBean> aoList) {
        if (!EDULogListUtils.isEmpty(mUploadDataList)) {
            // remove(Object) drops the first queued list equal to aoList by List.equals, meaning
            // same rows in the same order.
            mUploadDataList.remove(aoList);

            //数据队列自动删除一条数据，空间出来，意味着可以继续添加数据
            EDULog.i(TAG, "队列长度变化，当前支持添加个数:" + (EDU_LOG_UPLOAD_MAX_COUNT - EDULogListUtils.getSize(mUploadDataList)));
        }
    }

    /**
     * 发送新一条数据
     */
    private synchronized void sendNewData() {
        //已经无上传功能，不再继续
        if (!EDULogUploadManager.getInstance().getConfig().isCanUpload()) {
            EDULog.i(TAG, "上传功能已关闭，上报队列任务终止进行");
            // Clearing the flag lets a later dealData call start uploading again once uploads are
            // switched back on.
            isWorking = false;
            return;
        }

        // Cleared before picking the next batch; uploadByLogSource sets it true again if a request
        // is actually sent.
        isWorking = false;
        //获取队列中的下一条数据进行上报
        if (!EDULogListUtils.isEmpty(mUploadDataList)) {
            // The head is only read here; the request's onStart callback is what removes it from
            // the queue.
            List<EDULogSQLBean> item = mUploadDataList.get(0);
            if (!EDULogListUtils.isEmpty(item)) {
                EDULogSQLBean log = item.get(0);
                // The source is taken from the first row, which is enough because each queued list
                // holds a single type.
                String logSource = log.getLogSource();
                EDULog.i(TAG, "sendNewData next item data");
                uploadByLogSource(item, EDULogBaseUtils.getString(logSource));
            }
        } else {
            // An empty queue triggers a history query, which is how rows left in the database
            // re-enter the pipeline.
            EDULog.i(TAG, "sendNewData there's no next one");
            //上报队列数据查询
            EDULogStorageUploadHelper.uploadHistoryData(false);
        }
    }

    /**
     * 开始上报时，将数据状态置为1
     *
     * @param aoList 上传列表
     */
    private synchronized void sendRequestOnStart(List<EDULogSQLBean> aoList) {
        // Marks rows with status 1 and only logs the outcome; nothing waits for the update.
        EDULogStorageManager.getInstance().updateMulLogsStatus(aoList, 1, new IEDUBaseSQLExecCallback() {
            @Override
            public void onSuccess() {
                EDULog.i(TAG, "sendRequestOnStart updateMulLogsStatus onSuccess，updateCount:" + EDULogListUtils.getSize(aoList));
            }

            @Override
            public void onFail() {
                EDULog.e(TAG, "sendRequestOnStart updateMulLogsStatus onFail");
            }
        });
    }

    /**
     * 上报成功后删除数据
     *
     * @param aoList 上传列表
     */
    private synchronized void sendRequestOnSuccess(List<EDULogSQLBean> aoList) {
        // Order is mark with status 2, then delete, then move on. Every branch calls sendNewData,
        // so the queue keeps moving even when a database step fails. Only the delete branches
        // re-check the stored row count.
        EDULogStorageManager.getInstance().updateMulLogsStatus(aoList, 2, new IEDUBaseSQLExecCallback() {
            @Override
            public void onSuccess() {
                EDULog.i(TAG, "sendRequestOnSuccess updateMulLogsStatus onSuccess，updateCount:" + EDULogListUtils.getSize(aoList));

                //成功了，删除本组数据库中的数据，继续发送下一条
                EDULogStorageManager.getInstance().deleteMulLogs(aoList, new IEDUBaseSQLExecCallback() {
                    @Override
                    public void onSuccess() {
                        //删除数据库成功后继续进行下一步任务
                        sendNewData();
                        // Logged after sendNewData, so isWorking here shows whether the next batch
                        // was started.
                        EDULog.i(TAG, "sendRequestOnSuccess deleteMulLogs onSuccess ，isWorking->" + isWorking + "，delCount:" + EDULogListUtils.getSize(aoList));

                        EDULogStorageManager.getInstance().checkDataCountInDb();
                    }

                    @Override
                    public void onFail() {
                        //删除数据库失败后继续进行下一步任务
                        sendNewData();
                        EDULog.e(TAG, "sendRequestOnSuccess deleteMulLogs onFail ，isWorking->" + isWorking);
                        EDULogStorageManager.getInstance().checkDataCountInDb();
                    }
                });
            }

            @Override
            public void onFail() {
                //更改状态失败后继续进行下一步任务
                sendNewData();
                EDULog.e(TAG, "sendRequestOnSuccess updateMulLogsStatus onFail ，isWorking->" + isWorking);
            }
        });


    }

    /**
     * Fire-and-forget: callers continue without waiting, and a failure is only logged, leaving
     * rows in their previous status.
     */
    private synchronized void updateDBDataStatus(List<EDULogSQLBean> aoList, int status) {
        EDULogStorageManager.getInstance().updateMulLogsStatus(aoList, status, new IEDUBaseSQLExecCallback() {
            @Override
            public void onSuccess() {
                EDULog.i(TAG, "updateDBDataStatus，updateCount:" + EDULogListUtils.getSize(aoList));
            }

            @Override
            public void onFail() {
                EDULog.e(TAG, "updateDBDataStatus onFail");
            }
        });
    }

    /**
     * 根据日志所属的日志类型组装上报数据并发起上报
     *
     * @param logSource 日志所属的日志类型
     * @param aoList    上报数据集合
     */
    private synchronized void uploadByLogSource(List<EDULogSQLBean> aoList, String logSource) {
        // An empty batch ends the chain; nothing calls sendNewData afterwards.
        if (EDULogListUtils.isEmpty(aoList)) {
            //当前无数据
            isWorking = false;
            return;
        }

        // When no request can be built, the batch is dropped from the queue and its rows go back
        // to status 0. The chain then stops without taking the next batch.
        EDULogRequestBean logRequestBean = EDULogUploadClientHelper.getUploadData(logSource, aoList);
        if (logRequestBean == null) {
            removeData(aoList);
            updateDBDataStatus(aoList, 0);
            isWorking = false;
            return;
        }

        EDULog.i(TAG, "开始上报，后续数据全部等待");
        // Set before sending so that dealData calls arriving during the request only enqueue their
        // lists.
        isWorking = true;
        //添加上传任务
        EDULogUploadHelper.getInstance().sendRequest(mAppContext, logRequestBean, new IHttpCallback<HttpBaseResult<String>>() {
            @Override
            public void onSuccess(HttpBaseResult<String> data) {
                //Http黑名单验证
                afterHttp(data.getCode());
                //逻辑校验
                if (!data.isHttpSuccess()) {
                    // onFailure calls afterHttp again with the same code, so a non-success
                    // response is passed to the blacklist twice.
                    onFailure(data.getCode(), data.getMessage(), null);
                    return;
                }

                EDULog.d(TAG, "uploadByLogSource success: " + aoList.size());
                // Any success resets the counter, so only failures with no success in between add
                // up toward the limit.
                mErrorTimes = 0;

                //成功了，删除本组数据库中的数据，并更新上传时间
                sendRequestOnSuccess(aoList);
                EDULogUploadManager.getInstance().refreshLastUploadTime(mAppContext, System.currentTimeMillis());
            }

            // Removing the batch at start makes the next sendNewData read the following batch from
            // index 0 rather than this one.
            @Override
            public void onStart() {
                //从上传队列中移除本次上传的数据列表
                removeData(aoList);
            }

            @Override
            public void onFailure(int code, @NotNull String errorMsg, @Nullable Throwable throwable) {
                //Http黑名单验证
                afterHttp(code);

                //错误码为7时，直接视为达到最大失败次数
                if (code == 7) {
                    // Setting the counter to 3 before the increment makes it 4, so this code gives
                    // up on the first failure.
                    mErrorTimes = EDU_LOG_UPLOAD_MAX_ERROR_TIMES;
                }

                //每失败一次，错误加1
                mErrorTimes++;

                //次数达到最大，取消上报并清空上传队列
                if (mErrorTimes >= EDU_LOG_UPLOAD_MAX_ERROR_TIMES) {
                    // On giving up, isWorking is cleared and sendNewData is not called, so
                    // uploading pauses until new data arrives through dealData.
                    isWorking = false;

                    mErrorTimes = 0;
                    EDULog.i(TAG, "达到最大失败次数:" + EDU_LOG_UPLOAD_MAX_ERROR_TIMES + "次，判断当前上报无法成功，取消上报，清空本地已存入错误次数和待上报数据缓存（只是缓存，数据库中的未动）:" + EDU_LOG_UPLOAD_MAX_COUNT);

                    //将本次上报的数据状态置回0
                    updateDBDataStatus(aoList, 0);

                    //所有列表都修改为待上传
                    for (List<EDULogSQLBean> item : mUploadDataList) {
                        // Queued batches go back to status 0 as well, so clearing the queue below
                        // loses no rows; they stay in the database for a later history query.
                        updateDBDataStatus(item, 0);
                    }

                    //数据队列全部清空
                    mUploadDataList.clear();
                } else {
                    //将数据库中的状态置回0，继续下一条
                    EDULog.i(TAG, "未达到最大失败次数，继续下一条");
                    // Below the limit the counter keeps its value until a success resets it, so
                    // failures in a row add up across batches. For example, two failures followed
                    // by one more on the next batch reach 3.
                    updateDBDataStatus(aoList, 0);
                    // Below the limit the chain goes on with the next queued batch, or with a
                    // history query if the queue is empty.
                    sendNewData();
                }
            }

            /**
             * Http黑名单验证，APM日志不参与
             * @param code Http状态码
             */
            private void afterHttp(int code) {
                // APM-type batches are excluded from blacklist recording; all other sources pass
                // the HTTP code on.
                if (TextUtils.equals(logSource, "EDULOGAPM")) {
                    return;
                }
                BlacklistManager.getInstance().insertOrReplace(code);
            }

        });
    }

    /**
     * 往上报队列中添加一条数据
     *
     * @param aoBean 上报数据
     */
    public synchronized void addUploadItem(EDULogSQLBean aoBean) {
        // Wraps a single row in a one-element list, so it goes through the same checks as a batch.
        List<EDULogSQLBean> aoList = new ArrayList<>();
        aoList.add(aoBean);
        addUploadItems(aoList);
    }

    /**
     * 添加上传任务
     *
     * @param aoList 上报数据
     */
    public synchronized void addUploadItems(List<EDULogSQLBean> aoList) {
        // The queue-full, upload-off and empty checks all happen inside dealData.
        dealData(aoList);
    }


    /**
     * 验证当前是否有条件进行上传，保证数据队列数据不会无限多，避免超大日志挤爆用户内存。
     *
     * @return 当前是否可以上传
     */
    public synchronized boolean checkCanUpload() {
        //当前无上传功能，无法上报
        if (!EDULogUploadManager.getInstance().getConfig().isCanUpload()) {
            // Checks the switch, then the queue size, then the network, returning false at the
            // first that fails. It does not look at isWorking.
            EDULog.i(TAG, "上传条件不满足：上传开关已关闭");
            return false;
        }

        //如果有超出限定队列的任务，则不再继续追加
        if (EDULogListUtils.getSize(mUploadDataList) >= EDU_LOG_UPLOAD_MAX_COUNT) {
            EDULog.i(TAG, "上传条件不满足：上传队列已满");
            return false;
        }

        //无网络
        if (!EDULogNetUtils.isNetworkAvailableStatus(mAppContext)) {
            // A missing network only blocks callers that ask here first; dealData itself does not
            // check the network.
            EDULog.i(TAG, "上传条件不满足：网络不可用");
            return false;
        }

        return true;
    }

}
