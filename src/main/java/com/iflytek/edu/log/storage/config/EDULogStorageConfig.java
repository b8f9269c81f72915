/*
 * Holds log storage limits with defaults; the setters for the cache count, the time interval and
 * the database count replace zero or negative input with that default.
 */
package com.iflytek.edu.log.storage.config;

public class EDULogStorageConfig {

    private int maxCacheNum=30;
    /**
     * 10*60*1000 ms is 600000 ms, that is, ten minutes.
     */
    private long maxTimeInterval=10*60*1000;
    private int dbCount=30;
    private int fileLogCount=100;

    public int getDbCount() {
        return dbCount;
    }

    public int getFileLogCount() {
        return fileLogCount;
    }

    public int getMaxCacheNum() {
        return maxCacheNum;
    }

    public long getMaxTimeInterval() {
        return maxTimeInterval;
    }

    public void setDbCount(int dbCount) {
        this.dbCount = dbCount<=0?30:dbCount;
    }

    public void setFileLogCount(int fileLogCount) {
        // Unlike the other setters, this one stores any value, including zero or a negative
        // number.
        this.fileLogCount = fileLogCount;
    }

    public void setMaxCacheNum(int maxCacheNum) {
        // Example: setMaxCacheNum(0) or setMaxCacheNum(-5) leaves 30, while setMaxCacheNum(50)
        // stores 50.
        this.maxCacheNum = maxCacheNum<=0?30:maxCacheNum;
    }

    public void setMaxTimeInterval(long maxTimeInterval) {
        this.maxTimeInterval = maxTimeInterval<=0?10*60*1000:maxTimeInterval;
    }
}
