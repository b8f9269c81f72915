package com.iflytek.edu.apm.base.fileupload;

import android.content.Context;

import com.iflytek.edu.apm.base.IEDUOut;
import com.iflytek.edu.apm.base.core.APMCore;
import com.iflytek.edu.apm.base.fileupload.base.FileUploadResult;

public class FileUploaderV2 {

    /**
     * Stores the file and uploads it asynchronously, passing the stored file's URL to {@code out}.
     * The {@code context} argument is not used; the context held by {@link APMCore} is checked instead.
     */
    public void asyncUploadFile(Context context, String localFilePath, final IEDUOut<String> out) {
        if (APMCore.getContext() == null) {
            if (out != null) {
                out.onError(-1, "asyncUploadFile | context invalid ");
            }
            return;
        }
        // Deletion after upload is requested. An uninitialised manager reports -99 to out through
        // onError.
        FileUploadManager.getInstance().storeAndUploadFileAsync(localFilePath, true, new IEDUOut<FileUploadResult>() {
            @Override
            public void onSuccess(FileUploadResult data) {
                if (out != null) {
                    // Only the store URL is passed on, and the rest of the result is dropped.
                    out.onSuccess(data.getFileStoreUrl());
                }
            }

            @Override
            public void onError(int httpCode, String httpMessage) {
                if (out != null) {
                    out.onError(httpCode, httpMessage);
                }
            }
        });
    }

}
