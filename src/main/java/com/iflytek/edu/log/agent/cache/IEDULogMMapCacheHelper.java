package com.iflytek.edu.log.agent.cache;

import org.json.JSONArray;

/**
 * Cache of log items in a memory-mapped file, read and deleted in batches.
 */
public interface IEDULogMMapCacheHelper {

    void addLogItemToCache(String logItem);

    void deleteFirstBatch();

    void destroy();

    void init(String path);

    boolean needDeleteBatch();

    String readAllData();

    JSONArray readBatchData();

    String readDataWithBatch();

    void reset();
}
