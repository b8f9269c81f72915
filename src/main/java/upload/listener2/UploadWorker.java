/*
 * Per-upload task object; UploadJob passes it the UploadTask and callback via start, then calls
 * prepare, and may later call cancel.
 */
package upload.listener2;

import com.iflytek.edu.upload.newer.bean.SafetyCheckInfo;
import com.iflytek.edu.upload.newer.bean.UploadState;
import com.iflytek.edu.upload.newer.bean.UploadTask;

public interface UploadWorker {
    void prepare();

    void applyResult(SafetyCheckInfo checkInfo, String error);

    void start(UploadTask task, UploadCallback callback);

    UploadState buildResponse(SafetyCheckInfo checkInfo, String error);

    void cancel();
}
