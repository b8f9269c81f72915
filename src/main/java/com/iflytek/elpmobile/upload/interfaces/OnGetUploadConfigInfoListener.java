/*
 * Receives the outcome of fetching upload configuration: a string error code and error text on
 * failure, or a non-null UploadConfigInfo on success.
 */
package com.iflytek.elpmobile.upload.interfaces;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.upload.model.UploadConfigInfo;

public interface OnGetUploadConfigInfoListener {
    void onGetUploadConfigInfoFailed(String errorCode, String errorInfo);

    void onGetUploadConfigInfoSuccess(@NonNull UploadConfigInfo uploadConfigInfo);
}
