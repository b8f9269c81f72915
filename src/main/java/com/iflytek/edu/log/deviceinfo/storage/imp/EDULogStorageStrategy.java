/*
 * Supplies device memory and disk figures plus per-app data size and memory use, with two kinds of
 * caching. Memory and disk totals go through two InfoValidWrapper holders: each getter first calls
 * a check method that refreshes its holder when isInvalid reports it expired, then reads from the
 * cached MemoryInfo or File under the object lock. The per-app maps are instead rebuilt in place,
 * unless EDULogCheckSPUtils.isOverFrequencyV2 turns the call away based on the last rebuild time,
 * in which case the previous map is returned.
 */
package com.iflytek.edu.log.deviceinfo.storage.imp;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.log.deviceinfo.base.utils.EDULogCheckSPUtils;
import com.iflytek.edu.log.deviceinfo.base.wrapper.InfoValidWrapper;
import com.iflytek.edu.log.deviceinfo.storage.IEDULogStorageStrategy;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EDULogStorageStrategy implements IEDULogStorageStrategy {

    private static final String TAG = "EDULogStorageStrategy";
    /**
     * 最大间隔时间，单位：毫秒
     */
    private final static long INTERVAL_TIME = 1000 * 3;

    /**
     * Times of the last per-app map rebuilds, taken from EDULogCheckSPUtils.getTime(); 0 until the
     * first rebuild.
     */
    private long mAllAppDataLastTime = 0;
    private long mAllAppMemoryUsedLastTime = 0;

    /**
     * Created lazily on first use and then reused; callers get this same map object each time, so
     * a later rebuild clears and refills a map they may still hold.
     */
    private HashMap<String, String> allAppDataMap;//包名和appDirSize
    private HashMap<String, String> allAppMemoryUsedMap;//包名和ProcessMemoryInfo

    private final InfoValidWrapper<ActivityManager.MemoryInfo> memoryInfoWrapper = new InfoValidWrapper<>(INTERVAL_TIME);
    private final InfoValidWrapper<File> diskInfoWrapper = new InfoValidWrapper<>(INTERVAL_TIME);

    /**
     * Refreshes the cached directory when the wrapper reports it invalid. Once a directory is
     * stored it is kept and only stored again to reset the update time, since File space queries
     * read live values anyway. A null context picks the shared storage root (getStorageDirectory
     * above API level Q, getExternalStorageDirectory otherwise), while a non-null one picks the
     * app's files directory. A non-empty logTag only adds a debug line.
     */
    private void checkDiskInfoValid(Context context, long expireTime, String logTag) {
        boolean useCache = true;
        if (diskInfoWrapper.isInvalid(expireTime)) {
            useCache = false;
            File directory = diskInfoWrapper.getInfo();
            if (diskInfoWrapper.getInfo() == null) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    directory = context == null ? Environment.getStorageDirectory() : context.getFilesDir();
                } else {
                    directory = context == null ? Environment.getExternalStorageDirectory() : context.getFilesDir();
                }
            }
            diskInfoWrapper.update(directory);
        }

        if (!TextUtils.isEmpty(logTag)) {
            EDULog.d(TAG, "指标：" + logTag + (useCache ? "没有过期，使用缓存数据"
                    : "已经过期，重新获取") + "  缓存数据时间：" + diskInfoWrapper.getUpdateTime() + "  过期时间：" + expireTime);
        }
    }

    /**
     * Refills one MemoryInfo object in place when the wrapper reports it invalid, creating it only
     * when none is stored, so later reads use that same object. Unlike the disk check this calls
     * getSystemService on the context directly, so it needs a non-null context.
     */
    private void checkMemoryInfoValid(Context context, long expireTime, String logTag) {
        boolean useCache = true;
        if (memoryInfoWrapper.isInvalid(expireTime)) {
            useCache = false;
            ActivityManager.MemoryInfo info = null;
            if (memoryInfoWrapper.getInfo() == null) {
                info = new ActivityManager.MemoryInfo();
            } else {
                info = memoryInfoWrapper.getInfo();
            }
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(info);
            memoryInfoWrapper.update(info);
        }
        if (!TextUtils.isEmpty(logTag)) {
            EDULog.d(TAG, "指标：" + logTag + (useCache ? "没有过期，使用缓存数据"
                    : "已经过期，重新获取") + "  缓存数据时间：" + memoryInfoWrapper.getUpdateTime() + "  过期时间：" + expireTime);
        }
    }

    /**
     * 获取/data/data/下各文件夹的大小，以文件夹名为键
     */
    public static HashMap<String, String> getDataDataDirsSize() {
        // Lists only the direct children of /data/data; listFiles() returns null when the
        // directory cannot be read, which gives an empty map.
        File file = new File("/data/data/");

        HashMap<String, String> map = new HashMap();

        if (file.listFiles() == null) {
            return map;
        }

        File[] files = file.listFiles();
        for (File f : files) {
            // Each size is stored as a decimal string of total bytes under the folder's name.
            map.put(f.getName(), Long.toString(getDirSize(f)));
        }

        return map;

    }

    /**
     * 取得文件夹大小
     */
    private static long getDirSize(File f) {
        // Sums file lengths recursively: a folder holding files of 100 and 200 bytes and a
        // subfolder with one 50-byte file yields 350. A missing path, a plain file or an
        // unreadable folder contributes 0.
        long size = 0;
        if (f.exists()) {
            File flist[] = f.listFiles();
            if (flist != null) {
                for (int i = 0; i < flist.length; i++) {
                    if (flist[i].isDirectory()) {
                        size = size + getDirSize(flist[i]);
                    } else {
                        size = size + flist[i].length();
                    }
                }
            }
        }
        return size;
    }


    @Override
    public Map<String, String> getAllAppDataSize(Context context, long expireTime) {
        if (allAppDataMap == null) {
            allAppDataMap = new HashMap<>();
        }

        // When the frequency check turns the call away, the map from the previous rebuild is
        // returned untouched and the timestamp is not moved.
        if (EDULogCheckSPUtils.isOverFrequencyV2(mAllAppDataLastTime, expireTime, "allDiskMap")) {
            return allAppDataMap;
        }

        // Cleared before the scan, so if the scan throws the map is left empty, yet the timestamp
        // below is still updated.
        allAppDataMap.clear();
        try {
            HashMap<String, String> appDirsSize = getDataDataDirsSize();
            allAppDataMap.putAll(appDirsSize);
        } catch (Exception e) {
            EDULog.e(TAG, Log.getStackTraceString(e));
        }
        mAllAppDataLastTime = EDULogCheckSPUtils.getTime();
        return allAppDataMap;
    }

    @Override
    public Map<String, String> getAllAppMemoryUsed(Context context, long expireTime) {
        if (allAppMemoryUsedMap == null) {
            allAppMemoryUsedMap = new HashMap<>();
        }

        if (EDULogCheckSPUtils.isOverFrequencyV2(mAllAppMemoryUsedLastTime, expireTime, "allMemoryMap")) {
            return allAppMemoryUsedMap;
        }

        allAppMemoryUsedMap.clear();
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
            // Keys are process names, so several processes of one app become separate entries, and
            // a repeated name keeps the last value written.
            for (ActivityManager.RunningAppProcessInfo procInfo : procList) {
                String packName = procInfo.processName;
                android.os.Debug.MemoryInfo[] dbgInfo = am.getProcessMemoryInfo(new int[]{procInfo.pid});
                // PSS 单位为 KB，转换为字节
                long used = dbgInfo[0].getTotalPss() * 1024L;
                // For example 2048 KB of PSS is stored as "2097152"; the 1024L factor makes the
                // product a long.
                allAppMemoryUsedMap.put(packName, String.valueOf(used));
            }
        } catch (Exception e) {
            EDULog.e(TAG, Log.getStackTraceString(e));
        }
        mAllAppMemoryUsedLastTime = EDULogCheckSPUtils.getTime();
        return allAppMemoryUsedMap;
    }

    /**
     * Returns 0 when no directory is cached; otherwise the total size in bytes of the partition
     * holding the cached directory.
     */
    @Override
    public synchronized long getDiskSpace(Context context, long expireTime) {
        checkDiskInfoValid(context, expireTime, "total disk");
        if (diskInfoWrapper.getInfo() == null) {
            return 0;
        }
        return diskInfoWrapper.getInfo().getTotalSpace();
    }

    @Override
    public synchronized long getFreeDiskSpace(Context context) {
        // Passes -1 and no tag, so whether this refreshes depends only on how the wrapper treats
        // that time, and nothing is logged.
        checkDiskInfoValid(context, -1, null);
        if (diskInfoWrapper.getInfo() == null) {
            return 0;
        }
        return diskInfoWrapper.getInfo().getFreeSpace();
    }

    @Override
    public synchronized long getFreeMemory(Context context) {
        checkMemoryInfoValid(context, -1, null);
        // Reads availMem from the shared cached MemoryInfo, so the value is only as fresh as the
        // last refresh made by any memory getter.
        return memoryInfoWrapper.getInfo().availMem;
    }

    @Override
    public synchronized long getTotalMemory(Context context, long expireTime) {
        checkMemoryInfoValid(context, expireTime, "total memory");
        return memoryInfoWrapper.getInfo().totalMem;
    }

    @Override
    public synchronized long getUsedDiskStore(Context context, long expireTime) {
        checkDiskInfoValid(context, expireTime, "used disk");
        if (diskInfoWrapper.getInfo() == null) {
            return 0;
        }
        // Used space is total minus free at the moment of the two calls, e.g. 64,000,000,000 −
        // 20,000,000,000 = 44,000,000,000 bytes.
        return diskInfoWrapper.getInfo().getTotalSpace() - diskInfoWrapper.getInfo().getFreeSpace();
    }

    @Override
    public synchronized long getUsedMemory(Context context, long expireTime) {
        checkMemoryInfoValid(context, expireTime, "used memory");
        // Same subtraction on the cached memory snapshot: totalMem 4,000,000,000 and availMem
        // 1,500,000,000 give 2,500,000,000 bytes.
        return memoryInfoWrapper.getInfo().totalMem - memoryInfoWrapper.getInfo().availMem;
    }
}
