/*
 * Plain holder for one snapshot of memory and disk figures, filled through its setters and read
 * through its getters with no checks or derived values. Used and free amounts therefore match the
 * totals only if the code that fills the bean sets them that way.
 */
package com.iflytek.edu.log.deviceinfo.storage.bean;

/**
 * 设备存储信息
 */
public class EDULogStorageBean {
    /* 总内存 */
    private long totalMemory;

    /* 剩余内存 */
    private long freeMemory;

    /* 已用内存 */
    private long usedMemory;

    /* 磁盘总容量 */
    private long diskSpace;

    /* 剩余磁盘容量 */
    private long freeDiskSpace;

    /* 已用磁盘存储 */
    private long usedDiskStore;

    public long getTotalMemory() {
        return totalMemory;
    }

    public void setTotalMemory(long totalMemory) {
        this.totalMemory = totalMemory;
    }

    public long getFreeMemory() {
        return freeMemory;
    }

    public void setFreeMemory(long freeMemory) {
        this.freeMemory = freeMemory;
    }

    public long getUsedMemory() {
        return usedMemory;
    }

    public void setUsedMemory(long usedMemory) {
        this.usedMemory = usedMemory;
    }

    public long getDiskSpace() {
        return diskSpace;
    }

    public void setDiskSpace(long diskSpace) {
        this.diskSpace = diskSpace;
    }

    public long getFreeDiskSpace() {
        return freeDiskSpace;
    }

    public void setFreeDiskSpace(long freeDiskSpace) {
        this.freeDiskSpace = freeDiskSpace;
    }

    public long getUsedDiskStore() {
        return usedDiskStore;
    }

    public void setUsedDiskStore(long usedDiskStore) {
        this.usedDiskStore = usedDiskStore;
    }
}
