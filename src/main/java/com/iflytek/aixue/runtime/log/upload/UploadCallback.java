package com.iflytek.aixue.runtime.log.upload;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 上传回调
 */
public interface UploadCallback {

    /**
     * Reports one upload outcome; result is always supplied, while errorMsg may be null.
     */
    void onResult(@NotNull String result, @Nullable String errorMsg);


    void onComplete();
}
