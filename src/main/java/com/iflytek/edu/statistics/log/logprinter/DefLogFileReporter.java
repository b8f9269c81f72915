/*
 * Uploads a log file through FileUploadManager's asynchronous store-and-upload call and passes the
 * outcome to the log printer's report callback. On success the callback gets the stored file URL;
 * on failure it gets the local path. A success whose URL is empty is reported as a failure, and a
 * null callback drops the result.
 */
package com.iflytek.edu.statistics.log.logprinter;

import android.text.TextUtils;

import com.iflytek.edu.apm.base.IEDUOut;
import com.iflytek.edu.apm.base.fileupload.FileUploadManager;
import com.iflytek.edu.apm.base.fileupload.base.FileUploadResult;
import com.iflytek.edu.apm.center.collect.base.EDULogC;
import com.iflytek.edu.apm.center.collect.logprinter.IEDULogPrinter;

/**
 * @description: 日志日文件上报
 */
public class DefLogFileReporter implements IEDULogPrinter.ILogFileReporter {

    private static final String TAG = "DefLogFileReporter";

    @Override
    public void uploadFile(final String filePath, String fileName, final IEDULogPrinter.ILogFileReportCallback logFileReportCallback) {
        // Both outcomes hand back filePath, which lets the caller tell which file the result
        // belongs to.
        FileUploadManager.getInstance().storeAndUploadFileAsync(filePath, new IEDUOut<FileUploadResult>() {
            @Override
            public void onError(int errCode, String errMsg) {
                if (logFileReportCallback == null) {
                    return;
                }
                logFileReportCallback.onError(filePath);
            }

            @Override
            public void onSuccess(FileUploadResult fileUploadResult) {
                if (logFileReportCallback == null) {
                    EDULogC.d(TAG, "onSuccess | callback is null");
                    return;
                }
                // An empty store URL is routed through onError, so the caller sees a failure for
                // that path instead of a success with no URL.
                if (TextUtils.isEmpty(fileUploadResult.getFileStoreUrl())) {
                    onError(-1, "url is empty");
                    return;
                }
                logFileReportCallback.onSuccess(filePath, fileUploadResult.getFileStoreUrl());
            }
        });
    }
}
