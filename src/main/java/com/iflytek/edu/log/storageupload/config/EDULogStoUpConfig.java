/*
 * Bundles the upload and storage settings into one object. Both start as fresh default instances,
 * and the setters replace them with the given references, so a null set here is returned as null
 * by the getter.
 */
package com.iflytek.edu.log.storageupload.config;

import com.iflytek.edu.log.storage.config.EDULogStorageConfig;
import com.iflytek.edu.log.upload.bean.EDULogUploadConfig;

public class EDULogStoUpConfig {

    private EDULogUploadConfig mUploadConfig;
    private EDULogStorageConfig mStorageConfig;

    public EDULogStoUpConfig(){
        mUploadConfig = new EDULogUploadConfig();
        mStorageConfig = new EDULogStorageConfig();
    }

    public EDULogStorageConfig getStorageConfig() {
        return mStorageConfig;
    }

    public EDULogUploadConfig getUploadConfig() {
        return mUploadConfig;
    }

    public void setStorageConfig(EDULogStorageConfig storageConfig) {
        mStorageConfig = storageConfig;
    }

    public void setUploadConfig(EDULogUploadConfig uploadConfig) {
        mUploadConfig = uploadConfig;
    }
}
