/*
 * Holds a cached string with a type and an expiry time, and reports whether that time has not yet
 * passed.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

public class CacheData {
    private long cacheDate;
    private int cacheType;
    private String cacheContent;

    public String getCacheContent() {
        return cacheContent;
    }

    public long getCacheDate() {
        return cacheDate;
    }

    public int getCacheType() {
        return cacheType;
    }

    /**
     * cacheDate is treated as an expiry instant in epoch milliseconds. With cacheDate = now +
     * 60000, the cache counts as available for the next minute, including the exact expiry moment;
     * the default of 0 is always expired.
     */
    public boolean isCacheAvailable() {
        boolean ret = false;
        long currentTime = System.currentTimeMillis();

        if (currentTime <= cacheDate) {
            ret = true;
        }

        return ret;
    }

    public void setCacheContent(String cacheContent) {
        this.cacheContent = cacheContent;
    }

    public void setCacheDate(long cacheDate) {
        this.cacheDate = cacheDate;
    }

    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }
}
