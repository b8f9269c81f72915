package app.edu.core.upload.sdk.task.slice.client.listener;

import com.iflytek.edu.upload.newer.task.uploader.iFly.bean.UploadProgress;

import upload.client.common.error.UploadError2;

/**
 * Result of one part of a sliced upload.
 */
public interface PartListener {
    void onPartSuccess(UploadProgress progress);

    void onPartFailed(UploadError2 error, int partNumber);
}
