/*
 * Facade that picks an OSS or COS upload backend once, at construction, and forwards each
 * interface call to it unchanged. The backend and its type are final, so one instance always
 * uploads to the same place. The two extra methods, init and setCurrentServerTime, do not touch
 * the backend. They write through static UploadUtils calls, so their values are not tied to one
 * Uploader.
 */
package com.iflytek.elpmobile.upload;

import android.content.Context;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.cos.CosUploader;
import com.iflytek.elpmobile.upload.interfaces.OnGetUploadConfigInfoCallback;
import com.iflytek.elpmobile.upload.interfaces.UploadConfigInfoHandler;
import com.iflytek.elpmobile.upload.interfaces.UploadInterface;
import com.iflytek.elpmobile.upload.interfaces.UploaderListener;
import com.iflytek.elpmobile.upload.model.UploadResult;
import com.iflytek.elpmobile.upload.model.UploaderType;
import com.iflytek.elpmobile.upload.task.UploadUtils;

import oss.upload.OssUploader;

public class Uploader implements UploadInterface {

    /**
     * Chosen backend; every UploadInterface method on this class delegates here with the same
     * arguments and returns its result.
     */
    private final UploadInterface uploadInterface;
    private final UploaderType uploaderType;

    public Uploader(UploaderType uploaderType) {
        this.uploaderType = uploaderType;
        // Only OSS selects OssUploader; every other type, including null, gets CosUploader.
        uploadInterface = UploaderType.OSS == uploaderType ? new OssUploader() : new CosUploader();
    }

    /**
     * Stores the context in UploadUtils. UploaderUtils builds its OSSClient from
     * UploadUtils.getAppContext, so this must run before uploads go through that path.
     */
    public static void init(Context context) {
        UploadUtils.setAppContext(context);
    }

    @Override
    public void asyncPutObjectFromByteArray(String fileName, byte[] bytes, UploaderListener uploaderListener) {
        uploadInterface.asyncPutObjectFromByteArray(fileName, bytes, uploaderListener);
    }

    @Override
    public void asyncPutObjectFromLocalFile(String fileName, String filePath, UploaderListener uploaderListener) {
        uploadInterface.asyncPutObjectFromLocalFile(fileName, filePath, uploaderListener);
    }

    @Override
    public String createFileName(String prefix, String suffix) {
        return uploadInterface.createFileName(prefix, suffix);
    }

    public UploaderType getUploaderType() {
        return uploaderType;
    }

    @Override
    public UploadResult putObjectFromByteArray(String fileName, byte[] bytes, UploaderListener uploaderListener) {
        return uploadInterface.putObjectFromByteArray(fileName, bytes, uploaderListener);
    }

    @Override
    public UploadResult putObjectFromLocalFile(String fileName, String filePath, UploaderListener uploaderListener) {
        return uploadInterface.putObjectFromLocalFile(fileName, filePath, uploaderListener);
    }

    /**
     * The lock is on this instance only, while the value goes into static UploadUtils state, so
     * two Uploader objects do not block each other here.
     */
    public synchronized void setCurrentServerTime(long serverTime) {
        UploadUtils.setServerTimeOffset(serverTime);
    }

    @Override
    public void setUploadConfigInfoHandler(UploadConfigInfoHandler uploadConfigInfoHandler) {
        uploadInterface.setUploadConfigInfoHandler(uploadConfigInfoHandler);
    }

    @Override
    public void asyncPutObjectFromLocalFile(String fileName, String filePath, @NonNull OnGetUploadConfigInfoCallback getUploadConfigInfoListener, UploaderListener uploaderListener) {
        uploadInterface.asyncPutObjectFromLocalFile(fileName, filePath, getUploadConfigInfoListener, uploaderListener);
    }

    @Override
    public void putObjectFromLocalFile(String fileName, String filePath, @NonNull OnGetUploadConfigInfoCallback getUploadConfigInfoListener, UploaderListener uploaderListener) {
        uploadInterface.putObjectFromLocalFile(fileName, filePath, getUploadConfigInfoListener, uploaderListener);
    }
}
