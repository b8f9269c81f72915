/*
 * Contract for initializing, writing stored logs to files, triggering upload and reconfiguring
 * offline logs.
 */
package com.iflytek.edu.log.storageupload.offlinelog;

/**
 * SDK未成功上传的数据写文件相关操作
 */

public interface IOfflineLogManager {
    void init(OfflineLogConfig config);

    void queryAndStoreAsFile();

    void triggerUpload();

    void updateConfig(OfflineLogConfig config);

}
