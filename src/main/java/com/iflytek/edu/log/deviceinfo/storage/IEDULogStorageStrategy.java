/*
 * Contract for memory and disk figures as longs, and per-app data size and memory use as string
 * maps. getFreeDiskSpace and getFreeMemory take only a Context; the other methods also take an
 * expireTime.
 */
package com.iflytek.edu.log.deviceinfo.storage;

import android.content.Context;
import java.util.Map;

/**
 * Reads memory and disk sizes, each cached for its expire time.
 */
public interface IEDULogStorageStrategy {

    Map<String, String> getAllAppDataSize(Context context, long expireTime);

    Map<String, String> getAllAppMemoryUsed(Context context, long expireTime);

    long getDiskSpace(Context context, long expireTime);

    long getFreeDiskSpace(Context context);

    long getFreeMemory(Context context);

    long getTotalMemory(Context context, long expireTime);

    long getUsedDiskStore(Context context, long expireTime);

    long getUsedMemory(Context context, long expireTime);
}
