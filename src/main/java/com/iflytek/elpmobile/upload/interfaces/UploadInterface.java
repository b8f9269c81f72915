/*
 * Declares the upload operations for a byte array or a local file stored under a given file name,
 * along with file-name creation and a setter for the configuration handler. The async-prefixed
 * methods return nothing and report through UploaderListener. putObjectFromByteArray and the
 * three-argument putObjectFromLocalFile return an UploadResult.
 */
package com.iflytek.elpmobile.upload.interfaces;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.upload.model.UploadResult;

public interface UploadInterface {
    void asyncPutObjectFromByteArray(String fileName, byte[] byteData, UploaderListener cosUploadListener);

    void asyncPutObjectFromLocalFile(String fileName, String filePath, @NonNull OnGetUploadConfigInfoCallback callback, UploaderListener cosUploadListener);

    void asyncPutObjectFromLocalFile(String fileName, String filePath, UploaderListener cosUploadListener);

    String createFileName(String prefix, String uploadFileName);

    UploadResult putObjectFromByteArray(String fileName, byte[] byteData, UploaderListener cosUploadListener);

    UploadResult putObjectFromLocalFile(String fileName, String filePath, UploaderListener cosUploadListener);

    /**
     * Unlike its three-argument overload, this variant returns nothing and also takes a non-null
     * configuration callback.
     */
    void putObjectFromLocalFile(String fileName, String filePath, @NonNull OnGetUploadConfigInfoCallback callback, UploaderListener cosUploadListener);

    void setUploadConfigInfoHandler(UploadConfigInfoHandler uploadConfigInfoHandler);
}
