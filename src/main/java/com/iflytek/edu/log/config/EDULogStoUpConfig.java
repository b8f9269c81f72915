/*
 * Holds the combined storage-and-upload settings, adding a cache-size threshold, a check interval,
 * a database batch count and an optional strategy map on top of the inherited upload settings. The
 * three numeric setters treat zero as "use the default", so a zero can never be stored.
 */
package com.iflytek.edu.log.config;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.log.upload.bean.EDULogUploadConfig;

import java.util.Map;

public class EDULogStoUpConfig extends EDULogUploadConfig {
    /**
     * 最大的缓存数量
     */
    private int maxCacheNum = 30;

    /**
     * 距离上次.访问网络的最大间隔,单位毫秒
     */
    private long maxTimeInterval = 600 * 1000;

    /**
     * Default row limit passed to history queries before upload. Zero is replaced by 30 in the
     * setter.
     */
    private int dbCount = 30;

    /**
     * 策略动态配置项
     */
    private Map<String, Object> strategyConfig;

    public int getDbCount() {
        return dbCount;
    }

    public int getMaxCacheNum() {
        return maxCacheNum;
    }

    public long getMaxTimeInterval() {
        return maxTimeInterval;
    }

    public Map<String, Object> getStrategyConfig() {
        return strategyConfig;
    }

    public void setDbCount(int dbCount) {
        // Only zero is replaced: setDbCount(0) stores 30, while setDbCount(-5) stores -5
        // unchanged.
        this.dbCount = dbCount == 0 ? 30 : dbCount;
    }

    public void setMaxCacheNum(int maxCacheNum) {
        this.maxCacheNum = maxCacheNum == 0 ? 30 : maxCacheNum;
    }

    public void setMaxTimeInterval(long maxTimeInterval) {
        this.maxTimeInterval = maxTimeInterval == 0L ? 600 * 1000 : maxTimeInterval;
    }

    public void setStrategyConfig(Object strategyConfigObj) {
        try {
            // A non-null value that is not a Map throws ClassCastException, which is caught and
            // logged, so the previous map stays. A null value clears it.
            this.strategyConfig = (Map<String, Object>) strategyConfigObj;
        } catch (Exception e) {
            EDULog.printStackTrace(e);
        }
    }
}
