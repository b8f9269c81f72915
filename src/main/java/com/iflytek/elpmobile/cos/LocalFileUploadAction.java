/*
 * Upload step that runs once the uploader has a usable config. onStart builds a put request from
 * the config's bucket, a path derived from the file name, and the local file path. It passes the
 * request to the uploader's asynchronous put, along with a retry task that restarts the whole
 * local-file upload. onStop does nothing, so when config fails the caller hears only the error
 * that initCosService has already posted.
 */
package com.iflytek.elpmobile.cos;

import com.iflytek.elpmobile.upload.interfaces.UploadStateListener;
import com.iflytek.elpmobile.upload.interfaces.UploaderListener;
import com.iflytek.elpmobile.upload.task.UploadUtils;
import com.tencent.cos.xml.model.object.PutObjectRequest;

class LocalFileUploadAction implements UploadStateListener {

    final CosUploader uploader;
    final String fileName;
    final String filePath;
    final UploaderListener listener;

    LocalFileUploadAction(final CosUploader uploader,
                          final String fileName,
                          final String filePath,
                          final UploaderListener listener) {
        this.uploader = uploader;
        this.fileName = fileName;
        this.filePath = filePath;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        // Precondition: uploader.configInfo is non-null, which fetchConfigThen makes sure of
        // before calling onStart.
        String bucketName = uploader.configInfo.getBucketName();
        String cosPath = UploadUtils.buildFilePath(fileName, uploader.configInfo);
        PutObjectRequest putObjectRequest = new PutObjectRequest(bucketName, cosPath, filePath);

        // The retry re-enters asyncPutObjectFromLocalFile with the same arguments, so it picks up
        // refreshed config.
        Runnable retryTask = new LocalFileRetryTask(LocalFileUploadAction.this);
        uploader.putObjectAsyncWithRetry(putObjectRequest, listener, retryTask);
    }

    @Override
    public void onStop() {

    }

}
