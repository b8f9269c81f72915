package com.iflytek.edu.apm.base.fileupload.apm;

import android.os.Message;

import com.iflytek.edu.apm.base.IEDUOut;
import com.iflytek.edu.apm.base.fileupload.base.FileUploadResult;

/**
 * APM upload entry points. storeAndCombineUrl returns 0 with the URL in obj, or a negative code
 * with the reason; triggerUpload uploads previously recorded files.
 */
public interface IApmFileUpload {

    /**
     * 检查token是否有效
     * @param needRefresh 是否过期时允许刷新token
     * @param uploadCallback 上传callback
     */
    void checkToken(boolean needRefresh, IEDUOut<FileUploadResult> uploadCallback);

    /**
     * 生成线上地址
     * @param filePath 文件地址
     * @return 文件线上地址
     */
    Message storeAndCombineUrl(String filePath);

    /** 自动上传
     * @param filePath 文件地址
     * @param isCopy 是否复制文件
     * @param realCallback 回调函数
     */
    void storeAndUploadFileAsync(final String filePath,
                                 boolean isCopy, final IEDUOut<FileUploadResult> realCallback);

    /**
     * 自动上传
     */
    void triggerUpload();
}
