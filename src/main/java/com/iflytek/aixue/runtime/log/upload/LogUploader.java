package com.iflytek.aixue.runtime.log.upload;

import com.iflytek.aixue.runtime.log.model.RuntimeLog;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 上传协议抽象
 */
public interface LogUploader {

    /**
     * 批量上传日志。
     *
     * @param logs     待上传日志列表
     * @param callback 上传结果回调
     */
    void upload(@NotNull List<RuntimeLog> logs, @NotNull UploadCallback callback);
}
