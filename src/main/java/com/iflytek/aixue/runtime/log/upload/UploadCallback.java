package com.iflytek.aixue.runtime.log.upload;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 上传回调
 */
public interface UploadCallback {

    void onUploadRuntimeLogSuccess();

    /**
     * errorCode is always supplied, while detail may be null.
     */
    void onUploadRuntimeLogFailure(@NotNull String errorCode, @Nullable String detail);
}
