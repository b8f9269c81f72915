/*
 * Callback that receives an upload task together with an int progress value.
 */
package upload.listener2;

import com.iflytek.edu.upload.newer.bean.UploadTask;

//进度回调
public interface ProgressListener2 {
    void onProgress(UploadTask task, int progress);
}
