/*
 * Adapts the listener-style upload API to the shared task queue of upload.task.UploadManager.
 * upload checks its inputs, reports a start and zero progress, turns each STS token query bean
 * into an UploadTask in buildUploadList, and submits them all. Queue callbacks are relayed to the
 * listener, and the list of URLs is passed on once the success count equals the task count.
 * release cancels the queue's tasks and shuts it down through the same singleton.
 */
package upload.client;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.iflytek.edu.upload.bean.EDUOutUploadConfigParam;
import com.iflytek.edu.upload.http.request.EDUUploadConfigRequest;
import com.iflytek.edu.upload.newer.bean.SafetyCheckInfo;
import com.iflytek.edu.upload.newer.bean.UploadTask;

import java.util.ArrayList;
import java.util.List;

import upload.client.common.error.UploadError2;
import upload.listener.UploadCallbackListener;
import upload.listener2.UploadCallback;
import upload.log.UploadLogger;
import upload.client.util.JsonUtil;

/**
 * 上传提供类
 */
public class UploadManager {

    /**
     * 上传工具名称
     */
    private static final String toolName = "教育BG统一上传工具";

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }

        return instance;
    }

    private static UploadManager instance;


    private UploadManager() {
    }

    /**
     * 释放资源
     */
    public void release(){
        //完全关闭上传队列
        upload.task.UploadManager.getInstance().cancelAll();
        // Runs after cancelAll, so pending tasks are cancelled before the queue is shut down.
        upload.task.UploadManager.getInstance().shutdown(true);
    }

    /**
     * 上传入口
     */
    public void upload(@NonNull final Context context, @NonNull EDUOutUploadConfigParam config, @NonNull final UploadCallbackListener listener) {
        // 上传内容必须有
        if (context == null || config == null || config.getRequests() == null || listener == null) {
            // Missing input returns without any listener call, so the caller gets neither onStart
            // nor onFail.
            return;
        }

        UploadLogger.debug("old upload input:" + JsonUtil.toJson(config));

        listener.onStart();
        // Index 0 and 0 percent mark the start, before any task is built.
        listener.onProgressUpdate(0, 0);
        // 生成上传任务
        final List<UploadTask> uploadList = buildUploadList(config);
        // Sized to the task count; it gathers one URL per success and is also the lock the success
        // callbacks share.
        final List<String> urls = new ArrayList<>(uploadList.size());

        // 提交上传
        upload.task.UploadManager uploadManager2 = upload.task.UploadManager.getInstance();
        // The anonymous callback implements upload.listener2.UploadCallback, whose methods receive
        // the task.
        uploadManager2.submitAll(context, uploadList, new UploadCallback() {
            @Override
            public void onFail(UploadTask task, UploadError2 error) {
                listener.onFail(error);
            }

            @Override
            public void onProgress(UploadTask task, int progress) {
                // Every progress report from the queue uses index 1, whichever task sent it.
                listener.onProgressUpdate(1, progress);
            }

            @Override
            public void onSuccess(UploadTask task, SafetyCheckInfo info) {
                // Uses the app key, which buildUploadList set to the request's original path; the
                // object key is used only when that is empty.
                String itemKey = null;
                if (!TextUtils.isEmpty(task.getAppKey())) {
                    itemKey = task.getAppKey();
                } else {
                    itemKey = task.getObjectKey2();
                }
                // info.getProvider() serves as the item URL here and is also collected for
                // onUrlsReady.
                listener.onItemDone(1, itemKey, info.getProvider());

                // Fires once, after every task has succeeded, with all URLs.
                synchronized (urls) {
                    urls.add(info.getProvider());
                    // With three tasks the third success makes the size 3 and passes a copy of the
                    // list; URLs are in completion order, and with zero tasks no success arrives,
                    // so onUrlsReady is not called.
                    if (urls.size() == uploadList.size()) {
                        listener.onUrlsReady(new ArrayList<>(urls));
                    }
                }
            }
        });
    }

    /**
     * 将上传参数转换为上传任务列表，并补全文件后缀、文件名和 objectKey
     */
    private List<UploadTask> buildUploadList(@NonNull EDUOutUploadConfigParam config) {
        List<UploadTask> taskList = new ArrayList<>();

        List<EDUUploadConfigRequest.EDUUploadConfigRequestBean> requestList = config.getRequests().getStsTokenQueryList();
        if (requestList != null) {
            for (EDUUploadConfigRequest.EDUUploadConfigRequestBean requestBean : requestList) {
                UploadTask uploadTask = new UploadTask();

                // Every task built in one call uses config.getToken() as its task id.
                uploadTask.setTaskId(config.getToken());
                uploadTask.setAppKey(requestBean.getPath());

                if (TextUtils.isEmpty(requestBean.getFileSuffix())) {
                    // The suffix is taken after the path's last dot, so photos/a.jpg gives jpg; a
                    // null path or a path with no dot leaves the suffix empty.
                    int pos = requestBean.getPath() == null ? -1 : requestBean.getPath().lastIndexOf('.');
                    if (pos >= 0) {
                        requestBean.setFileSuffix(requestBean.getPath().substring(pos + 1));
                    }
                }

                String ossObjectKey = requestBean.getObjectKey();
                UploadLogger.verbose("object key " + ossObjectKey);

                if (!TextUtils.isEmpty(ossObjectKey) && TextUtils.isEmpty(requestBean.getFileName())) {
                    // Applies only when the name is missing: the key dir/sub/x splits at its first
                    // slash into the path dir and the name sub/x, and a key with no slash gives an
                    // empty path with the whole key as the name; the app key already holds the
                    // original path.
                    int slashPos = ossObjectKey.indexOf('/');
                    if (slashPos < 0) {
                        requestBean.setPath("");
                        requestBean.setFileName(ossObjectKey);
                    } else {
                        requestBean.setPath(ossObjectKey.substring(0, slashPos));
                        requestBean.setFileName(ossObjectKey.substring(slashPos + 1));
                    }
                }

                // Adds the suffix unless the name already ends with it: x with jpg becomes x.jpg,
                // and x.jpg stays as it is.
                if (!TextUtils.isEmpty(requestBean.getFileSuffix()) && requestBean.getFileName() != null && !requestBean.getFileName().endsWith("." + requestBean.getFileSuffix())) {
                    requestBean.setFileName(requestBean.getFileName() + "." + requestBean.getFileSuffix());
                }

                // Uses the key read before any change, so dir/x becomes dir/x.jpg, while dir/x.jpg
                // is left alone.
                if (!TextUtils.isEmpty(requestBean.getFileSuffix()) && ossObjectKey != null && !ossObjectKey.endsWith("." + requestBean.getFileSuffix())) {
                    requestBean.setObjectKey(ossObjectKey + "." + requestBean.getFileSuffix());
                }

                // Comes after every bean edit, so the task is initialised from the completed
                // suffix, name and object key.
                uploadTask.initRequests(requestBean);
                taskList.add(uploadTask);
            }
        }

        return taskList;
    }
}
