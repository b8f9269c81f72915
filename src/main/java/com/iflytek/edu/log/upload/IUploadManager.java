package com.iflytek.edu.log.upload;

import android.content.Context;

/**
 * 控制日志上传
 * {@link EDULogUploadManager}
 */
public interface IUploadManager {

    /**
     * 初始化并触发首次上传
     * @param cxt 上下文
     */
    void init(Context cxt);

    /**
     * 开始准备上传本地持久化数据给服务器端
     */
    void triggerUpload();
}
