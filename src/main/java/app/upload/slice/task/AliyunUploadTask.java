/*
 * Uploads one task's content to an OSS bucket as a single PutObject request. It has a
 * notification-driven worker path and a blocking path that returns an UploadState. Unlike the
 * resumable variant, it can also send an in-memory byte array. prepare runs after start has stored
 * uploadBean; it waits on the async call and reports through this class's onSuccess and onFailure,
 * which hand off to applyResult or onFail. cancel and prepare share the cancelled flag and the
 * uploadCall reference.
 */
package app.upload.slice.task;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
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

public class AliyunUploadTask extends BaseUploadTask implements
        OSSProgressCallback<PutObjectRequest>, OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    /**
     * Sticky cancel flag: once set, prepare returns immediately for the life of the instance.
     */
    private volatile boolean cancelled = false;
    /**
     * Volatile because cancel may read and abort it from another thread while prepare is blocked
     * in getResult.
     */
    private volatile OSSAsyncTask<PutObjectResult> uploadCall;

    public AliyunUploadTask(SliceUploadParam config) {
        super(config);
    }

    @Override
    public void cancel() {
        // Setting the flag first means a prepare that has not yet published its call will still
        // cancel that call when it rechecks the flag.
        cancelled = true;
        if (uploadCall != null && !uploadCall.isCanceled() && !uploadCall.isCompleted()) {
            UploadLogger.debug("cancel task : aliyun!");
            uploadCall.cancel();
        }
        uploadCall = null;
    }

    @Override
    public void prepare() {
        // Returning here sends no fail notification, so listeners hear nothing for a task
        // cancelled before it started.
        if (cancelled) {
            UploadLogger.debug("not upload when cancel : aliyun!");
            return;

        }
        String objectKey = uploadBean.getObjectKey2();
        // Prefix rule: a non-empty security token plus an unfinished task turns key k into
        // token/k.
        if (!TextUtils.isEmpty(config.getSecurityToken()) && !uploadBean.isFinished()) {
            objectKey = config.getSecurityToken() + "/" + uploadBean.getObjectKey2();
        }

        PutObjectRequest put;
        // Source priority is appKey as a file path, then the File, then a non-empty byte array. An
        // empty array counts as no data and ends in code 10010.
        if (!TextUtils.isEmpty(uploadBean.getAppKey())) {
            put = new PutObjectRequest(config.getBucketName(), objectKey, uploadBean.getAppKey());
        } else if (uploadBean.getFile() != null) {
            put = new PutObjectRequest(config.getBucketName(), objectKey, uploadBean.getFile().getAbsolutePath());
        } else if (uploadBean.getData() != null && uploadBean.getData().length > 0) {
            put = new PutObjectRequest(config.getBucketName(), objectKey, uploadBean.getData());
        } else {
            onFail(uploadBean, new UploadError2(10010, "上传失败:参数不合规"));
            return;
        }

        put.setProgressCallback(this);
        // If client creation returns null, the failure is reported as code 6 without any call
        // being made.
        OSS oss = OssClientFactory.create(UploadManager.getInstance().getContext(), config);
        if (oss != null) {
            PutObjectResult result = null;
            try {
                // Passing null as the completion callback keeps the SDK from invoking onSuccess or
                // onFailure itself. They are invoked once below, after getResult returns or
                // throws.
                OSSAsyncTask<PutObjectResult> call = oss.asyncPutObject(put, null);
                uploadCall = call;
                // Catches a cancel that ran after the call was created but before uploadCall was
                // assigned.
                if (cancelled) {
                    call.cancel();
                }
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
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        // For example, 300 of 1200 bytes gives 25. The multiplication is done in long, so large
        // sizes do not overflow int before the division.
        int progress = (int) (100 * currentSize / totalSize);
        onProgress(uploadBean, progress);
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        uploadCall = null;
        UploadLogger.verbose(request.getObjectKey() + "upload onSuccess callback");
        SafetyCheckInfo checkInfo = new SafetyCheckInfo();
        // Uses the same provider format as the resumable task: the endpoint plus "/" plus the
        // possibly token-prefixed key.
        checkInfo.setProvider(config.getEndpoint() + "/" + request.getObjectKey());
        applyResult(checkInfo, "aliyun");
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        // Error codes are 6 for a local ClientException, -6 for a ServiceException whose text is
        // "errorCode,message", and -1 when both are null.
        uploadCall = null;
        UploadLogger.error(request.getObjectKey() + "upload onFailure callback");
        // 请求异常
        if (clientException != null) {
            // 本地异常如网络异常等
            onFail(uploadBean, new UploadError2(6, JsonUtil.sanitize(clientException.getLocalizedMessage())));
        } else if (serviceException != null) {
            // 服务异常
            StringBuilder message = new StringBuilder();
            message.append(serviceException.getErrorCode()).append(",").append(serviceException.getLocalizedMessage());
            onFail(uploadBean, new UploadError2(-6, JsonUtil.sanitize(message.toString())));
        } else {
            onFail(uploadBean, new UploadError2(-1, "上传失败:未知错误!"));
        }
    }

    /**
     * Blocking variant that neither checks nor sets the cancelled flag and builds a fresh OSS
     * client on each call.
     */
    public UploadState uploadSync(final UploadTask bean, final ProgressListener2 listener) {
        // buildResponse reads the field, so the argument must be stored before that point is
        // reached.
        uploadBean = bean;
        String objectKey = uploadBean.getObjectKey2();
        if (!TextUtils.isEmpty(config.getSecurityToken()) && !uploadBean.isFinished()) {
            objectKey = config.getSecurityToken() + "/" + uploadBean.getObjectKey2();
        }
        PutObjectRequest put;
        // Missing content here produces status 260 rather than the 10010 used by prepare.
        if (!TextUtils.isEmpty(bean.getAppKey())) {
            put = new PutObjectRequest(config.getBucketName(), objectKey, bean.getAppKey());
        } else if (bean.getFile() != null) {
            put = new PutObjectRequest(config.getBucketName(), objectKey, bean.getFile().getAbsolutePath());
        } else if (bean.getData() != null && bean.getData().length > 0) {
            put = new PutObjectRequest(config.getBucketName(), objectKey, bean.getData());
        } else {
            UploadState state = new UploadState();
            state.setTask(bean);
            state.setStatusInfo(new UploadError2(260, "上传失败:文件不存在"));
            return state;
        }

        // The anonymous callback reports to the caller's listener instead of the manager, using
        // the same integer percent.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                int progress = (int) (100 * currentSize / totalSize);
                listener.onProgress(bean, progress);
            }
        });

        OSS oss = OssClientFactory.create(UploadManager.getInstance().getContext(), config);
        if (oss != null) {
            try {
                // putObject sends the whole body in one request on the calling thread.
                PutObjectResult putResult = oss.putObject(put);
                putResult.getETag();
                putResult.getRequestId();
                SafetyCheckInfo checkInfo = new SafetyCheckInfo();
                checkInfo.setProvider(config.getEndpoint() + "/" + put.getObjectKey());
                // buildResponse decides the final outcome and can still turn this into a 10011
                // content-check failure.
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
                e.getRequestId();
                e.getErrorCode();
                e.getHostId();
                e.getRawMessage();
                UploadState state = new UploadState();
                state.setTask(bean);
                // The service's error code becomes the whole message, without the localized text
                // that the async path adds.
                state.setStatusInfo(new UploadError2(10004, e.getErrorCode()));
                return state;
            }
        } else {
            UploadState state = new UploadState();
            state.setTask(bean);
            // A null client gives 10004 here but 6 in prepare.
            state.setStatusInfo(new UploadError2(10004, "阿里云同步上传失败"));
            return state;
        }
    }
}
