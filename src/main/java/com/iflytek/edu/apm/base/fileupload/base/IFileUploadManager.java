/*
 * Contract for the object that owns uploading: it takes and updates the shared FileUploadConfig,
 * triggers pending uploads, checks the token, and accepts uploads given as a path, a bean or a
 * file. Each upload names a source string and reports through an IEDUOut callback.
 */
package com.iflytek.edu.apm.base.fileupload.base;

import android.os.Message;

import com.iflytek.edu.apm.base.IEDUOut;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * 文件上传接口
 */
public interface IFileUploadManager {
    // 初始化文件上传配置
    void init(@NotNull FileUploadConfig fileUploadConfig);

    // 更新文件上传配置
    void updateConfig(@NotNull FileUploadConfig fileUploadConfig);

    // 触发上传事件
    void triggerUpload();

    boolean checkToken(boolean autoRefresh);

    void storeAndUploadFileAsync(String filePath, IEDUOut<FileUploadResult> callback);

    void storeAndUploadFileAsync(String filePath, boolean isNotify, IEDUOut<FileUploadResult> callback);
    /**
     * The source argument chooses which uploader handles the bean.
     */
    void uploadFile(String source, FileUploadBean fileUploadBean, IEDUOut<FileUploadResult> callback);

    void uploadFile(String source, File file, IEDUOut<FileUploadResult> callback);

    void uploadFileInOriginThread(String source, FileUploadBean fileUploadBean, IEDUOut<FileUploadResult> callback);

    Message storeAndCombineUrl(String s);
}
