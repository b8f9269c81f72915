package com.iflytek.edu.apm.base;

/**
 * A collector that keeps files offline and uploads them when asked.
 */
public interface IEDUOfflineFileUpload {

    void uploadOfflineCacheData();
}
