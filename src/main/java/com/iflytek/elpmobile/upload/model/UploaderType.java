package com.iflytek.elpmobile.upload.model;

/**
 * The storage an {@link com.iflytek.elpmobile.upload.Uploader} sends files to.
 */
public enum UploaderType {
    /**
     * Tencent Cloud object storage.
     */
    COS,
    /**
     * Aliyun object storage.
     */
    OSS
}
