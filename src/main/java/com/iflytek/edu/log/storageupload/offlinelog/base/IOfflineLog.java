/*
 * Contract for an offline log source: initialise or update its config, persist queried logs as
 * files, and start an upload.
 */
package com.iflytek.edu.log.storageupload.offlinelog.base;

import com.iflytek.edu.log.storageupload.offlinelog.OfflineLogConfig;

public interface IOfflineLog {

    /**
     * 初始化
     * @param config 配置
     */
    void init(OfflineLogConfig config);
    void updateConfig(OfflineLogConfig config);

    void queryAndStoreAsFile();

    void triggerUpload();
}
