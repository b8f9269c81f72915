/*
 * Holds memory and disk figures as primitive longs next to one string path, and is stored in
 * EDUUploadInfoDeviceInfo's memory field. The long fields default to 0 when no setter is called,
 * so a zero reading and an unset one look alike to readers. Only storePath goes through
 * EDULogBaseUtils.getString.
 */
package com.iflytek.edu.log.deviceinfo_collector.beans;

import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;

public class EDULogDevInfoMemoryBean {
    /**
     * Nothing ties the totals to their parts: diskSpace need not equal usedDiskSpace plus
     * freeDiskSpace, and the same goes for the memory fields, since each setter stores its value
     * alone.
     */
    private long diskSpace;
    private long freeDiskSpace;
    private long freeMemory;
    private String storePath;
    private long sysSpace;
    private long totalMemory;
    private long usedDiskSpace;
    private long usedMemory;

    public long getDiskSpace() {
        return diskSpace;
    }
    public long getFreeDiskSpace() {
        return freeDiskSpace;
    }
    public long getFreeMemory() {
        return freeMemory;
    }
    public String getStorePath() {
        return EDULogBaseUtils.getString(storePath);
    }
    public long getSysSpace() {
        return sysSpace;
    }
    public long getTotalMemory() {
        return totalMemory;
    }
    public long getUsedDiskSpace() {
        return usedDiskSpace;
    }
    public long getUsedMemory() {
        return usedMemory;
    }

    public void setDiskSpace(long diskSpace) {
        this.diskSpace = diskSpace;
    }
    public void setFreeDiskSpace(long freeDiskSpace) {
        this.freeDiskSpace = freeDiskSpace;
    }
    public void setFreeMemory(long freeMemory) {
        this.freeMemory = freeMemory;
    }
    public void setStorePath(String storePath) {
        this.storePath = storePath;
    }
    public void setSysSpace(long sysSpace) {
        this.sysSpace = sysSpace;
    }
    public void setTotalMemory(long totalMemory) {
        this.totalMemory = totalMemory;
    }
    public void setUsedDiskSpace(long usedDiskSpace) {
        this.usedDiskSpace = usedDiskSpace;
    }
    public void setUsedMemory(long usedMemory) {
        this.usedMemory = usedMemory;
    }
}
