/*
 * Receives an upload task's progress updates and its outcome: a failure with an UploadError2, or
 * success with a SafetyCheckInfo.
 */
package upload.listener2;

import com.iflytek.edu.upload.newer.bean.SafetyCheckInfo;
import com.iflytek.edu.upload.newer.bean.UploadTask;
import upload.client.common.error.UploadError2;

public interface UploadCallback {
    void onFail(UploadTask task, UploadError2 error);

    void onProgress(UploadTask task, int progress);

    void onSuccess(UploadTask task, SafetyCheckInfo checkInfo);
}
