/*
 * Shared base for the upload tasks. It holds the config and the current task, and forwards
 * progress, success and failure to the UploadManager singleton. It also decides whether a finished
 * upload must pass a content check before success is reported. applyResult is the notification
 * form used by the prepare paths, and buildResponse is the blocking form used by uploadSync; both
 * run the check only when sliceIndex is 1.
 */
package app.upload.slice.task;

import com.iflytek.edu.upload.bean.SliceUploadParam;
import com.iflytek.edu.upload.newer.bean.EDUUploadSafetyCheckerDetailBean;
import com.iflytek.edu.upload.newer.bean.SafetyCheckInfo;
import com.iflytek.edu.upload.newer.bean.UploadState;
import com.iflytek.edu.upload.newer.bean.UploadTask;

import upload.client.common.error.UploadError2;
import upload.listener2.StepListener;
import upload.listener2.UploadCallback;
import upload.listener2.UploadWorker;
import upload.task.UploadManager;
import upload.remote.SafetyChecker;

public abstract class BaseUploadTask implements UploadWorker, UploadCallback {
    /**
     * May be null; both result methods then skip the content check and report success directly.
     */
    protected SliceUploadParam config;
    /**
     * Set by start or by a subclass's uploadSync. The prepare implementations read it without a
     * null check, so start must run first.
     */
    protected UploadTask uploadBean;

    public BaseUploadTask(SliceUploadParam config) {
        this.config = config;
    }

    @Override
    public void applyResult(final SafetyCheckInfo checkInfo, String cloud) {
        // 需要内容审核时，审核通过后再回调成功
        if (config != null && config.getSliceIndex() == 1) {
            // The check is keyed by the config's file id, the provider string and the cloud name
            // passed in, such as "aliyun".
            EDUUploadSafetyCheckerDetailBean bean = new EDUUploadSafetyCheckerDetailBean(config.getFileId(),
                    checkInfo.getProvider(), cloud);
            SafetyChecker checker = new SafetyChecker(new StepListener() {
                @Override
                public void success() {
                    onSuccess(uploadBean, checkInfo);
                }

                @Override
                public void onStep(int error) {
                    // Any step error, whatever its value, is reported as code 10011.
                    onFail(uploadBean, new UploadError2(10011, "上传失败:内容审核失败"));
                }
            });
            checker.checkSafety(bean, uploadBean);
        } else {
            onSuccess(uploadBean, checkInfo);
        }
    }

    @Override
    public UploadState buildResponse(SafetyCheckInfo checkInfo, String cloud) {
        if (config != null && config.getSliceIndex() == 1) {
            EDUUploadSafetyCheckerDetailBean bean = new EDUUploadSafetyCheckerDetailBean(config.getFileId(),
                    checkInfo.getProvider(), cloud);
            SafetyChecker checker = new SafetyChecker();
            // Waits for the check's answer. A false answer leaves the check detail unset and sets
            // status 10011 instead.
            Boolean success = checker.isSafe(bean, uploadBean);
            UploadState state = new UploadState();
            state.setTask(uploadBean);
            if (success) {
                state.setCheckDetail(checkInfo);
            } else {
                state.setStatusInfo(new UploadError2(10011, "上传失败:内容审核失败"));
            }
            return state;

        } else {
            UploadState state = new UploadState();
            state.setTask(uploadBean);
            state.setCheckDetail(checkInfo);
            return state;
        }
    }

    @Override
    public void start(UploadTask bean, UploadCallback callback) {
        // Only records the task. The callback argument is not stored, so all notifications go
        // through UploadManager.
        this.uploadBean = bean;
    }

    @Override
    public void onFail(UploadTask bean, UploadError2 status) {
        UploadManager.getInstance().notifyFail(bean, status);
    }

    @Override
    public void onProgress(UploadTask bean, int progress) {
        UploadManager.getInstance().notifyProgress(bean, progress);
    }

    @Override
    public void onSuccess(UploadTask bean, SafetyCheckInfo url2) {
        UploadManager.getInstance().notifySuccess(bean, url2);
    }
}
