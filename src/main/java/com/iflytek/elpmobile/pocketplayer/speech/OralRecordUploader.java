/*
 * Uploads a recorded oral-evaluation audio file to OSS through one of two helper objects and
 * reports either a URL or an error code and message through a Callback. upload checks the callback
 * and the record, logs the attempt, then takes the container path
 * (UploadHXFileHelper.asyncUploadFileToOSS) or the legacy path
 * (UploadFileHelper.asyncHxUploadFileToOSS). Both asynchronous handlers pass their result to
 * handleUploadResult, which posts the outcome to a main-looper Handler. Errors found before an
 * upload starts, and exceptions thrown while starting one, are reported directly with code -1.
 */
package com.iflytek.elpmobile.pocketplayer.speech;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.elpmobile.aliyun.OSSUtil;
import com.iflytek.elpmobile.aliyun.model.OSSUploadResult;
import com.iflytek.elpmobile.pocketplayer.helper.UploadFileHelper;
import com.iflytek.elpmobile.pocketplayer.helper.UploadHXFileHelper;

final class OralRecordUploader {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UploadFileHelper uploadFileHelper = new UploadFileHelper();
    private final UploadHXFileHelper uploadHXFileHelper = new UploadHXFileHelper();

    /**
     * A null callback is only logged, because there is nowhere to report to. A null record or an
     * empty path fails with code -1 before either helper is touched.
     */
    void upload(final OralAudioStore.RecordInfo recordInfo, boolean useContainerUpload, final Callback callback) {
        if (callback == null) {
            SpeechCapabilityDiagnostics.info("口语评测录音上传失败：callback为空");
            return;
        }
        if (recordInfo == null || TextUtils.isEmpty(recordInfo.path)) {
            SpeechCapabilityDiagnostics.info("口语评测录音上传失败：录音文件为空");
            callback.onFailed(-1, "record file is empty");
            return;
        }
        SpeechCapabilityDiagnostics.info("口语评测开始上传录音：recordId=" + recordInfo.recordId
                + ", durationMs=" + recordInfo.durationMs + ", size=" + recordInfo.size
                + ", useContainerUpload=" + useContainerUpload);
        // Only exceptions thrown while an upload is being started are caught here; outcomes that
        // arrive later go through handleUploadResult instead. An exception with an empty message
        // is reported as "upload failed".
        try {
            if (useContainerUpload) {
                uploadWithContainer(recordInfo, callback);
            } else {
                uploadWithLegacy(recordInfo, callback);
            }
        } catch (Exception e) {
            SpeechCapabilityDiagnostics.error("口语评测录音上传异常", e);
            callback.onFailed(-1,
                    TextUtils.isEmpty(e.getMessage()) ? "upload failed" : e.getMessage());
        }
    }

    private void uploadWithContainer(final OralAudioStore.RecordInfo recordInfo, final Callback callback) {
        if (uploadHXFileHelper == null) {
            SpeechCapabilityDiagnostics.info("口语评测录音上传失败：uploadType=container, helper为空");
            callback.onFailed(-1, "upload helper is empty");
            return;
        }
        uploadHXFileHelper.asyncUploadFileToOSS(recordInfo.path, new OSSUtil.OSSHandler() {
            @Override
            public void onResult(OSSUploadResult result) {
                handleUploadResult(recordInfo, "container", callback, result);
            }
        });
    }

    private void uploadWithLegacy(final OralAudioStore.RecordInfo recordInfo, final Callback callback) {
        if (uploadFileHelper == null) {
            SpeechCapabilityDiagnostics.info("口语评测录音上传失败：uploadType=legacy, helper为空");
            callback.onFailed(-1, "upload helper is empty");
            return;
        }
        uploadFileHelper.asyncHxUploadFileToOSS(recordInfo.path, 1,
                new OSSUtil.OSSHandler() {
                    @Override
                    public void onResult(OSSUploadResult result) {
                        handleUploadResult(recordInfo, "legacy", callback, result);
                    }
                });
    }

    /**
     * Success needs a non-null result, isSuccess() true and a non-empty absolute URL. A result
     * that reports success but has no URL is treated as a failure, using its own error code and
     * info. A null result gives code -1 and "upload failed", and an empty error info also falls
     * back to "upload failed".
     */
    private void handleUploadResult(final OralAudioStore.RecordInfo recordInfo, final String uploadType,
                                    final Callback callback, final OSSUploadResult result) {
        Runnable dispatch = new Runnable() {
            @Override
            public void run() {
                if (result != null && result.isSuccess() && !TextUtils.isEmpty(result.getAbsoluteUrl())) {
                    SpeechCapabilityDiagnostics.info("口语评测录音上传成功：recordId=" + recordInfo.recordId + ", uploadType=" + uploadType);
                    callback.onSuccess(result.getAbsoluteUrl());
                } else {
                    int code = result == null ? -1 : result.getErrorCode();
                    String message = result == null ? "upload failed" : result.getErrorInfo();
                    SpeechCapabilityDiagnostics.info("口语评测录音上传失败：recordId=" + recordInfo.recordId
                            + ", uploadType=" + uploadType + ", code=" + code + ", message=" + message);
                    callback.onFailed(code, TextUtils.isEmpty(message) ? "upload failed" : message);
                }
            }
        };
        // Posting to the main-looper handler makes onSuccess and onFailed run on the main thread,
        // whatever thread the OSS handler fired on.
        if (mainHandler != null) {
            mainHandler.post(dispatch);
        } else {
            dispatch.run();
        }
    }

    /**
     * Code -1 marks failures detected in this class or a null result; any other code comes from
     * OSSUploadResult.getErrorCode.
     */
    interface Callback {
        void onSuccess(String url);

        void onFailed(int code, String message);
    }
}
