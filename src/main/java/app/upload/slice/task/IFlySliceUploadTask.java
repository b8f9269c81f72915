package app.upload.slice.task;

import upload.client.common.error.UploadError2;
import upload.log.UploadLogger;
import app.upload.slice.client.IFlySliceUploader;
import app.upload.slice.client.UploadRequest;
import app.edu.core.upload.sdk.task.slice.client.listener.ProgressListener2;
import app.edu.core.upload.sdk.task.slice.client.listener.UploadListener;
import upload.client.util.JsonUtil;
import com.iflytek.edu.upload.bean.SliceUploadParam;
import com.iflytek.edu.upload.newer.bean.SafetyCheckInfo;
import com.iflytek.edu.upload.newer.bean.UploadState;
import com.iflytek.edu.upload.newer.bean.UploadTask;
import com.iflytek.edu.upload.newer.task.uploader.iFly.bean.EDUiFlyClientConfiguration;
import com.iflytek.edu.upload.newer.task.uploader.iFly.bean.UploadCredential;

/**
 * Adapts a slice upload parameter to IFlySliceUploader, building credentials from the
 * configuration and relaying outcomes to BaseUploadTask. prepare runs the async path with this
 * object as the listener for both progress and the final result. syncUpload runs the blocking
 * path, returns an UploadState and forwards progress as a percentage. The flag and uploader are
 * volatile so that a cancel from another thread sees the uploader that prepare assigned.
 */
public class IFlySliceUploadTask extends BaseUploadTask implements ProgressListener2<UploadTask>, UploadListener<UploadRequest, SafetyCheckInfo> {
    private volatile boolean cancelled = false;
    volatile IFlySliceUploader uploader;

    public IFlySliceUploadTask(SliceUploadParam param) {
        super(param);
    }

    @Override
    public void cancel() {
        this.cancelled = true;
        if (this.uploader != null) {
            this.uploader.cancel();
        }
    }

    @Override
    public void prepare() {
        if (this.cancelled) {
            UploadLogger.debug("[EDUiFlyTekSliceUploadTask] not upload when cancel:iFlyTek slice!");
            return;
        }
        UploadLogger.verbose("[EDUiFlyTekSliceUploadTask] start upload!");
        UploadRequest request = new UploadRequest();
        request.setInfo(this.uploadBean);
        request.setCallback(this);
        EDUiFlyClientConfiguration config = new EDUiFlyClientConfiguration();
        // The socket timeout, in milliseconds, becomes the read and write timeout of both the part
        // requests and the merge request.
        config.setSocketTimeout(120000);
        config.setConnectionTimeout(120000);
        UploadCredential headers = new UploadCredential(this.config.getUploadId(), this.config.getFileName(), this.config.getRegion(), this.config.getFileKey(), this.config.getObjectKey());
        IFlySliceUploader uploader2 = new IFlySliceUploader(config, headers);
        this.uploader = uploader2;
        // Second check covers a cancel that arrives between the first check and the uploader
        // assignment, which the cancel method could not yet reach.
        if (this.cancelled) {
            UploadLogger.debug("[EDUiFlyTekSliceUploadTask] not upload when cancel:iFlyTek slice!");
            return;
        }
        if (uploader2 != null) {
            try {
                // Blocks until all parts have ended; exceptions that escape, such as from cancel
                // in another thread, become error 10004.
                uploader2.startUpload(request, this.config.getSlices(), this);
            } catch (Exception e) {
                onFail(this.uploadBean, new UploadError2(10004, JsonUtil.escape(e.getMessage())));
            }
        } else {
            onFail(this.uploadBean, new UploadError2(6, "iFlyTek slice client create wrong!!!"));
        }
    }

    @Override
    public void onFailure(UploadRequest request, UploadError2 exception) {
        UploadLogger.error("[EDUiFlyTekSliceUploadTask][onFailure] request=" + request.getInfo().getObjectKey2() + "exception" + exception.getMessage());
        super.onFail(request.getInfo(), exception);
    }

    @Override
    public void onProgress(UploadTask is, long byteCount, long contentLength) {
        // Multiplying in long before dividing keeps precision: 5242880 of 26214400 bytes gives
        // 524288000 / 26214400 = 20. contentLength is the file length, which uploadParts has
        // already checked to be positive.
        int progress = (int) ((100 * byteCount) / contentLength);
        UploadLogger.verbose("[iFlyTekSliceUpload][onProgress]" + progress);
        super.onProgress(is, progress);
    }

    @Override
    public void onSuccess(UploadRequest request, SafetyCheckInfo result) {
        UploadLogger.verbose("[EDUiFlyTekSliceUploadTask][onSuccess] request=" + request.getInfo().getObjectKey2() + "result" + result.getProvider());
        super.onSuccess(request.getInfo(), result);
    }

    public UploadState syncUpload(final UploadTask is, final upload.listener2.ProgressListener2 listener) {
        UploadLogger.verbose("[EDUiFlyTekSliceUploadTask] start syncUpload!");
        UploadRequest request = new UploadRequest();
        request.setInfo(is);
        request.setCallback(new ProgressListener2<UploadTask>() {
            @Override
            public void onProgress(UploadTask task, long byteCount, long contentLength) {
                // Same percentage calculation as onProgress, but reported against the task passed
                // to syncUpload.
                int progress = (int) ((100 * byteCount) / contentLength);
                UploadLogger.verbose("[iFlyTekSliceUpload][sync onProgress]" + progress);
                listener.onProgress(is, progress);
            }
        });
        // No timeouts are set here, unlike prepare, so the part and merge requests use the
        // configuration's default socket timeout.
        EDUiFlyClientConfiguration config = new EDUiFlyClientConfiguration();
        UploadCredential headers = new UploadCredential(this.config.getUploadId(), this.config.getFileName(), this.config.getRegion(), this.config.getFileKey(), this.config.getObjectKey());
        IFlySliceUploader uploader2 = new IFlySliceUploader(config, headers);
        try {
            // A null listener is enough here because uploadSync reports every outcome through the
            // returned state.
            return uploader2.uploadSync(request, this.config.getSlices(), null);
        } catch (Exception e) {
            UploadState status = new UploadState();
            status.setTask(is);
            status.setStatusInfo(new UploadError2(10004, JsonUtil.escape(e.getMessage())));
            return status;
        }
    }
}
