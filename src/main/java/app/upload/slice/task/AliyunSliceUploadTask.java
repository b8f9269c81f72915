/*
 * Uploads one task's content to an OSS bucket through the SDK's resumable upload. It has a
 * notification-driven worker path and a blocking path that returns a result object. The worker
 * path relies on start having stored uploadBean. prepare then builds the request, waits on the
 * async call's result and routes the outcome through this class's own onSuccess and onFailure,
 * which hand off to applyResult or onFail in the base class. cancel and prepare share the
 * cancelled flag and uploadCall, so a cancel from another thread can stop a running call.
 * uploadSync sets uploadBean itself and reports outcomes as an UploadState instead of
 * notifications.
 */
package app.upload.slice.task;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.iflytek.edu.upload.bean.SliceUploadParam;
import com.iflytek.edu.upload.newer.bean.SafetyCheckInfo;
import com.iflytek.edu.upload.newer.bean.UploadState;
import com.iflytek.edu.upload.newer.bean.UploadTask;

import upload.client.common.error.UploadError2;
import upload.listener2.ProgressListener2;
import upload.log.UploadLogger;
import upload.task.UploadManager;
import upload.client.util.JsonUtil;
import app.upload.sdk.core.util.OssClientFactory;

/**
 * <p>Description: 阿里云断点续传上传</p>
 */
public class AliyunSliceUploadTask extends BaseUploadTask implements
        OSSProgressCallback<ResumableUploadRequest>,
        OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> {
    /**
     * Set by cancel and never cleared, so once an instance is cancelled, every later prepare
     * returns at once.
     */
    private volatile boolean cancelled = false;
    /**
     * Holds the running async call while prepare waits on it, so that cancel has something to
     * abort; it is reset once the call ends.
     */
    private volatile OSSAsyncTask<ResumableUploadResult> uploadCall;

    public AliyunSliceUploadTask(SliceUploadParam config) {
        super(config);
    }

    @Override
    public void cancel() {
        // The flag is set before uploadCall is read. A prepare that publishes its call after this
        // point will still see the flag and cancel the call at its own recheck.
        cancelled = true;
        // Only a call that is still running is cancelled; a finished or already cancelled call is
        // left alone.
        if (uploadCall != null && !uploadCall.isCanceled() && !uploadCall.isCompleted()) {
            UploadLogger.debug("cancel task : aliyun slice!");
            uploadCall.cancel();
        }
        uploadCall = null;
    }

    @Override
    public void prepare() {
        // A task cancelled before prepare runs does no work and sends no notification at all.
        if (cancelled) {
            UploadLogger.debug("not upload when cancel : aliyun slice!");
            return;

        }

        String objectKey = uploadBean.getObjectKey2();
        // When a security token is configured and the task is not marked finished, the token
        // becomes a path prefix: token t and key a.jpg give the object key t/a.jpg.
        if (!TextUtils.isEmpty(config.getSecurityToken()) && !uploadBean.isFinished()) {
            objectKey = config.getSecurityToken() + "/" + uploadBean.getObjectKey2();
        }

        ResumableUploadRequest put;
        // The appKey string, when present, is used as the local file path and wins over the File
        // object. With neither, the task fails with code 10010 and no request is sent.
        if (!TextUtils.isEmpty(uploadBean.getAppKey())) {
            put = new ResumableUploadRequest(config.getBucketName(), objectKey, uploadBean.getAppKey());
        } else if (uploadBean.getFile() != null) {
            put = new ResumableUploadRequest(config.getBucketName(), objectKey, uploadBean.getFile().getAbsolutePath());
        } else {
            onFail(uploadBean, new UploadError2(10010, "上传失败:参数不合规"));
            return;
        }

        put.setProgressCallback(this);
        // A new OSS client is built from the manager's context and the config on each prepare; a
        // null client is reported as code 6.
        OSS oss = OssClientFactory.create(UploadManager.getInstance().getContext(), config);
        if (oss != null) {
            ResumableUploadResult result = null;
            try {
                // No completion callback is passed, so this class's onSuccess and onFailure run
                // only from the calls below, on the thread running prepare.
                OSSAsyncTask<ResumableUploadResult> call = oss.asyncResumableUpload(put, null);
                uploadCall = call;
                // Rechecks the flag after publishing the call. This covers a cancel that arrived
                // before uploadCall was set and therefore found nothing to abort.
                if (cancelled) {
                    call.cancel();
                }
                // getResult blocks until the upload ends, so prepare returns only after success or
                // failure has been reported.
                result = call.getResult();
                onSuccess(put, result);
            } catch (ClientException e) {
                onFailure(put, e, null);
            } catch (ServiceException e) {
                onFailure(put, null, e);
            }
            uploadCall = null;

        } else {
            onFail(uploadBean, new UploadError2(6, "client create wrong!!!"));
        }
    }

    @Override
    public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
        // Percent done, computed in long and truncated by the cast: 512 of 2048 bytes gives 25.
        int progress = (int) (100 * currentSize / totalSize);
        onProgress(uploadBean, progress);
    }

    @Override
    public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
        UploadLogger.verbose(request.getObjectKey() + "-upload onSuccess callback");
        uploadCall = null;
        SafetyCheckInfo checkInfo = new SafetyCheckInfo();
        // The provider is the configured endpoint joined to the final object key: endpoint E and
        // key t/a.jpg give E/t/a.jpg. applyResult may run a content check on it before success is
        // reported.
        checkInfo.setProvider(config.getEndpoint() + "/" + request.getObjectKey());
        applyResult(checkInfo, "aliyun");
    }

    @Override
    public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
        uploadCall = null;
        // Error mapping: a local ClientException becomes code 6, a ServiceException becomes -6,
        // and a call with neither exception becomes -1. Message text goes through
        // JsonUtil.sanitize first.
        UploadLogger.error(request.getObjectKey() + "-upload onFailure callback");
        // 请求异常
        if (clientException != null) {
            // 本地异常如网络异常等
            onFail(uploadBean, new UploadError2(6, JsonUtil.sanitize(clientException.getLocalizedMessage())));
        } else if (serviceException != null) {
            // 服务异常
            StringBuilder message = new StringBuilder();
            // The service error code and its message are joined by a comma: code X with message m
            // gives "X,m".
            message.append(serviceException.getErrorCode()).append(",").append(serviceException.getLocalizedMessage());

            onFail(uploadBean, new UploadError2(-6, JsonUtil.sanitize(message.toString())));
        } else {
            onFail(uploadBean, new UploadError2(-1, "上传失败:未知错误!"));
        }
    }

    /**
     * Blocking counterpart of prepare that ignores the cancelled flag. A set status info in the
     * returned UploadState means failure; a check detail set through buildResponse means success.
     */
    public UploadState uploadSync(final UploadTask bean, final ProgressListener2 listener) {
        // Stored in the field because buildResponse reads uploadBean rather than its own argument.
        uploadBean = bean;
        String objectKey = uploadBean.getObjectKey2();
        if (!TextUtils.isEmpty(config.getSecurityToken()) && !uploadBean.isFinished()) {
            objectKey = config.getSecurityToken() + "/" + uploadBean.getObjectKey2();
        }

        ResumableUploadRequest put;
        // Uses the same source order as prepare, but a task with no path and no File yields status
        // 260 instead of 10010.
        if (!TextUtils.isEmpty(bean.getAppKey())) {
            put = new ResumableUploadRequest(config.getBucketName(), objectKey, bean.getAppKey());
        } else if (bean.getFile() != null) {
            put = new ResumableUploadRequest(config.getBucketName(), objectKey, bean.getFile().getAbsolutePath());
        } else {
            UploadState state = new UploadState();
            state.setTask(bean);
            state.setStatusInfo(new UploadError2(260, "上传失败:文件不存在"));
            return state;
        }

        // Progress goes to the caller's listener rather than to the manager, using the same
        // truncating percent formula.
        put.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
            @Override
            public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                int progress = (int) (100 * currentSize / totalSize);
                listener.onProgress(bean, progress);
            }
        });
        OSS oss = OssClientFactory.create(UploadManager.getInstance().getContext(), config);
        if (oss != null) {
            try {
                // resumableUpload runs on the calling thread and returns only when the upload has
                // ended.
                ResumableUploadResult putResult = oss.resumableUpload(put);
                // A null result counts as failure with code 10004, the same code used for client,
                // service and client-creation failures on this path.
                if (putResult == null) {
                    UploadState state = new UploadState();
                    state.setTask(bean);
                    state.setStatusInfo(new UploadError2(10004, "阿里云同步上传失败"));
                    return state;
                }

                SafetyCheckInfo checkInfo = new SafetyCheckInfo();
                checkInfo.setProvider(config.getEndpoint() + "/" + put.getObjectKey());
                return buildResponse(checkInfo, "aliyun");
            } catch (ClientException e) {
                // 本地异常如网络异常等
                e.printStackTrace();
                UploadState state = new UploadState();
                state.setTask(bean);
                state.setStatusInfo(new UploadError2(10004, e.getMessage()));
                return state;
            } catch (ServiceException e) {
                // 服务异常
                e.printStackTrace();
                e.getRequestId();
                e.getErrorCode();
                e.getHostId();
                e.getRawMessage();
                UploadState state = new UploadState();
                state.setTask(bean);
                // Here the service error code alone becomes the message, unlike the "code,message"
                // text of the async path.
                state.setStatusInfo(new UploadError2(10004, e.getErrorCode()));
                return state;
            }
        } else {
            UploadState state = new UploadState();
            state.setTask(bean);
            state.setStatusInfo(new UploadError2(10004, "阿里云同步上传失败"));
            return state;
        }
    }
}
