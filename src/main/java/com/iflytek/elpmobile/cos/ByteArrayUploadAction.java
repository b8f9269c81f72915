/*
 * Upload step that runs once the uploader has a usable config. onStart builds a put request from
 * the config's bucket and a path derived from the file name. It hands that request to the
 * uploader's asynchronous put, together with a retry task that restarts the whole byte-array
 * upload. onStop does nothing, so when config fails the caller hears only the error that
 * initCosService has already posted.
 */
package com.iflytek.elpmobile.cos;

import com.iflytek.elpmobile.upload.interfaces.UploadStateListener;
import com.iflytek.elpmobile.upload.interfaces.UploaderListener;
import com.iflytek.elpmobile.upload.task.UploadUtils;
import com.tencent.cos.xml.model.object.PutObjectRequest;

class ByteArrayUploadAction implements UploadStateListener {

    final CosUploader uploader;
    final String fileName;
    final byte[] bytes;
    final UploaderListener listener;

    ByteArrayUploadAction(final CosUploader uploader,
                          final String fileName,
                          final byte[] bytes,
                          final UploaderListener listener) {
        this.uploader = uploader;
        this.fileName = fileName;
        this.bytes = bytes;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        // Precondition: uploader.configInfo is non-null. fetchConfigThen checks this, or sets it
        // through initCosService, before calling onStart.
        String bucketName = uploader.configInfo.getBucketName();
        String cosPath = UploadUtils.buildFilePath(fileName, uploader.configInfo);
        PutObjectRequest putObjectRequest = new PutObjectRequest(bucketName, cosPath, bytes);

        // This action becomes the retry: running it again re-enters asyncPutObjectFromByteArray
        // with the same arguments.
        Runnable uploadFailedAction = new ByteArrayRetryTask(ByteArrayUploadAction.this);
        uploader.putObjectAsyncWithRetry(putObjectRequest, listener, uploadFailedAction);
    }

    @Override
    public void onStop() {

    }

}
