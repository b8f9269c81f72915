package app.upload.slice.client;

import app.edu.core.upload.sdk.task.slice.client.listener.ProgressListener2;
import com.iflytek.edu.upload.newer.bean.UploadTask;

/**
 * Carries the task description and progress listener into IFlySliceUploader. callback is read
 * directly in the same package by onPartSuccess without a null check, so it must be set before any
 * part succeeds.
 */
public class UploadRequest {
    private UploadTask info;

    protected ProgressListener2<UploadTask> callback;

    public UploadTask getInfo() {
        return info;
    }

    public void setCallback(ProgressListener2<UploadTask> callback) {
        this.callback = callback;
    }

    public void setInfo(UploadTask task) {
        this.info = task;
    }
}
