/*
 * Process-wide singleton that resolves the identifier and keeps it in memory. getUdid looks for a
 * readable SPUDID file and hands the path and loadUdid to UdidStorage.loadFromFile. loadUdid takes
 * the first source that yields a value, in fixed order: custom udid, device serial, shared
 * preferences, app data, SD card, a newly generated id, then the all-f fallback. Values found are
 * copied to other stores through saveUdid, which canCache gates. startRefreshThread runs
 * validateCache in the background to reconcile memory with the SD-card copy, posting cache clears
 * and memory updates to the main thread.
 */
package com.iflytek.elpmobile.apm.udid.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.iflytek.elpmobile.apm.udid.source.SerialProvider;
import com.iflytek.elpmobile.apm.udid.source.UdidGenerator;
import com.iflytek.elpmobile.apm.udid.util.AppContext;
import com.iflytek.elpmobile.apm.udid.util.DebugLog;
import com.iflytek.elpmobile.apm.udid.util.FileUtil2;
import com.iflytek.elpmobile.apm.udid.util.PermissionUtils2;
import com.iflytek.elpmobile.apm.udid.util.StoragePaths;
import com.iflytek.elpmobile.apm.udid.util.UdidStorage;

import java.io.IOException;
import java.text.MessageFormat;

/**
 * udid管理类
 *
 */
public class UdidManager {

    /**
     * Identifier supplied by the host app; when non-empty, loadUdid uses it ahead of every other
     * source.
     */
    private String selfUdid;

    /**
     * In-memory identifier; once non-empty, getUdid returns it without reloading. clearCache and
     * updateCachedUdid replace it from the main thread.
     */
    private String udid;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    private volatile static UdidManager instance;

    /**
     * When false, saveUdid writes nothing; switching it back on can start a refresh, see
     * applyCanCache.
     */
    private boolean canCache = true;

    /**
     * Makes loadUdid try the device serial before any stored copy.
     */
    private boolean useSn = false;

    /**
     * Starts true and changes only when loadUdid actually checks the serial.
     */
    private boolean snValid = true;

    /**
     * Does nothing while the serial is in use and valid; otherwise validateCache runs on a new
     * thread so the caller returns without waiting for it.
     */
    private void startRefreshThread() {
        if (useSn && snValid) {
            return;
        }
        new Thread(this::validateCache).start();
    }

    /**
     * The unlocked check avoids the lock after creation; the second check stops two threads that
     * both saw null from each creating an instance.
     */
    public static UdidManager getInstance() {
        if (instance == null) {
            synchronized (UdidManager.class) {
                if (instance == null) {
                    instance = new UdidManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs from retryLoad's delayed task: loads once the file becomes readable, otherwise
     * schedules another attempt with the count raised by one. An IOException is printed and ends
     * the retries.
     */
    private void readUdidFile(String path,  int tryCount) {
        try {
            boolean canRead = FileUtil2.canRead(path);
            if (canRead) {
                UdidStorage.loadFromFile(
                        path, udid, getInstance()::loadUdid);
            } else {
                retryLoad(path, ++tryCount);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks UdidStorage to clear its stored copies, passing a callback that posts clearCache to the
     * same handler.
     */
    private static void clearCacheOnHandler(Handler handler) {
        UdidStorage.clearCache(
                () -> clearCacheAsync(handler));
    }

    private static void clearCacheAsync(Handler handler) {
        handler.post(UdidManager::clearCache);
    }

    /**
     * Schedules readUdidFile on the main thread after five seconds. Starting from getUdid's count
     * of 1, reads run at counts 1, 2 and 3; the call with count 4 returns without scheduling.
     */
    private void retryLoad(String path,  int tryCount) {
        DebugLog.logInfo("udid tryAgain tryCount：" + tryCount);
        if (tryCount > 3) {
            return;
        }

        AppContext.runOnMainDelayed(
                () -> {
                    readUdidFile(path,  tryCount);
                }, 5000L);

    }

    private void loadUdid() {

        // 有自定义 udid
        if (!TextUtils.isEmpty(selfUdid)) {
            udid = selfUdid;
            UdidStorage.saveSelfUdid(udid);
            DebugLog.logInfo("udid from selfUdid");
            return;
        }
        // 尝试使用 SN
        if (useSn) {
            Context context = AppContext.getApplication();
            String serial = new SerialProvider().getSerial(context);
            // Recorded so startRefreshThread can tell whether the serial is in use.
            snValid = SerialProvider.isValid(serial);
            if (snValid) {
                // A serial id is not written to any store.
                udid = serial;
                DebugLog.logInfo("udid from DeviceSn");
                return;
            }
            else {
                DebugLog.logInfo("get sn fail");
            }
        }

        String cache = UdidStorage.readFromSp();

        // A preferences hit is not written back anywhere; the refresh thread handles syncing with
        // the SD card.
        if (!TextUtils.isEmpty(cache)) {
            udid = cache;
            startRefreshThread();
            DebugLog.logInfo("udid readFromSp");
            return;
        }

        String app = UdidStorage.readFromAppData();

        if (!TextUtils.isEmpty(app)) {
            udid = app;
            // Rewrites only the app-data store; the three flags are app, sd and sdRoot, in that
            // order.
            saveUdid(app, true, false, false);
            startRefreshThread();

            DebugLog.logInfo("udid readFromAppData");
            return;
        }

        String sd = UdidStorage.readFromSdCard();

        if (!TextUtils.isEmpty(sd)) {
            udid = sd;
            // An SD-card hit is copied into app data and rewritten to the SD card, but not to the
            // SD root.
            saveUdid(sd, true, true, false);
            startRefreshThread();

            DebugLog.logInfo("udid readFromSDCard");
            return;
        }

        final UdidGenerator generator = new UdidGenerator();

        try {
            // Only a newly generated id goes to all three stores and through saveGeneratedUdid. A
            // thrown exception is only logged; the check below then supplies the fallback if udid
            // is still empty.
            udid = generator.generate();
            if (!TextUtils.isEmpty(udid)) {
                saveUdid(udid, true, true, true);
                UdidStorage.saveGeneratedUdid(udid);

                DebugLog.logInfo("udid fromGenerateUdid");
            }
        } catch (Exception e){
            DebugLog.logException(e);
        }

        if (TextUtils.isEmpty(udid)) {
            DebugLog.logInfo("udid fromDefault");
            udid = "fffffffffffffffffffffffffffffffffffffff";
        }
    }

    /**
     * 校验当前udid：版本不支持时清除缓存并重新获取，否则与SD卡中的udid进行同步
     *
     */
    private void validateCache() {
        // Holds the class lock, the same one getInstance uses for creation, while comparing memory
        // with the SD-card copy.
        synchronized (UdidManager.class) {
            //如果udid版本不支持，则需要清除所有缓存，重新生成udid
            if (AppContext.isVersionUnsupported(instance.udid)) {
                // The clear runs on the main handler: stores are cleared first, then clearCache
                // empties memory and calls getUdid to load again.
                Handler handler = AppContext.getMainHandler();
                handler.post(() -> clearCacheOnHandler(handler));
                DebugLog.logInfo("udid is not valid,clear cache and generate again");
            } else {
                String sdCacheUdid = UdidStorage.readFromSdCard();
                // With no SD copy and storage permissions granted, the current id is written to
                // all three stores.
                if (TextUtils.isEmpty(sdCacheUdid)
                        && PermissionUtils2.hasAllPermissions(PermissionUtils2.STORAGE_PERMISSIONS)) {
                    saveUdid(instance.udid, true, true, true);
                } else if (!TextUtils.isEmpty(sdCacheUdid)
                        && !TextUtils.equals(instance.udid, sdCacheUdid)) {
                    int newestVersion = AppContext.getVersion(sdCacheUdid);
                    // Example: an SD copy reporting version 1 is below this SDK's version 2, so
                    // the in-memory id overwrites the stores; at 2 or higher the SD copy wins.
                    if (2 > newestVersion) {
                        //如果当前udid版本比较新，则更新SD卡中的值
                        saveUdid(instance.udid, true, true, true);
                        DebugLog.logInfo(MessageFormat.format("update sdcard cache,"
                                        + "sdk version:{0},sdCacheUdid version:{1},new udid:{2}",
                                (byte) 2, newestVersion, instance.udid));
                    } else {
                        //否则使用SD卡中的udid更新APP缓存和内存中的值
                        if (!TextUtils.equals(instance.udid, sdCacheUdid)) {
                            // The SD value goes to app data and the SD card, and memory is
                            // switched to it on the main thread through updateCachedUdid.
                            saveUdid(sdCacheUdid, true, true, false);
                            DebugLog.logInfo(MessageFormat.format("update app cache,"
                                            + "sdk version:{0},sdCacheUdid version:{1},new udid:{2}",
                                    (byte) 2, newestVersion, sdCacheUdid));
                            AppContext.runOnMain(() -> updateCachedUdid(sdCacheUdid));
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新内存中的udid值
     *
     * @param newUdid 新的udid值
     */
    private static void updateCachedUdid(String newUdid) {
        // Locks the instance, the same monitor synchronized getUdid holds, so the swap cannot
        // interleave with a load.
        synchronized (instance) {
            instance.udid = newUdid;
        }
    }

    /**
     * 清除内存中的udid并重新获取
     */
    private static void clearCache() {
        DebugLog.logInfo("clear cache success");
        // Emptying udid under the instance lock forces getUdid past its in-memory check, so it
        // reloads through the file and the source chain.
        synchronized (instance) {
            instance.udid = null;
            instance.getUdid();
        }
    }

    /**
     * 在允许缓存时写入udid值
     *
     * @param newUdid 要更新的udid值
     */

    private void saveUdid(String newUdid, boolean app, boolean sd, boolean sdRoot) {
        // Gates only these three stores; saveSelfUdid and saveGeneratedUdid in loadUdid are called
        // regardless.
        if (!canCache) {
            return;
        }

        if (app) {
            UdidStorage.writeAppData(newUdid);
        }
        if (sd) {
            UdidStorage.writeSdCard(newUdid);
        }
        if (sdRoot) {
            UdidStorage.writeSdRoot(newUdid, false, null);
        }
    }

    public void setSelfUdid(String udid) {
        selfUdid = udid;
    }

    public void setCanCache(boolean canCache) {
        // The change is applied at once, so it takes effect before this call returns.
        applyCanCache(canCache);
    }

    private void applyCanCache(boolean cache) {
        // Example: going from off to on with udid set and useSn false starts validateCache; on to
        // on, or an empty udid, does not.
        boolean refresh = !useSn && !this.canCache && cache && !TextUtils.isEmpty(udid);
        this.canCache = cache;
        if (refresh) {
            this.startRefreshThread();
        }
    }

    /**
     * Synchronized on the instance, so concurrent callers wait while the first one loads.
     */
    public synchronized String getUdid() {
        // cached in memory
        if (!TextUtils.isEmpty(udid)) {
            return udid;
        }

        try {
            // Looks under the internal files directory first; if that file is unreadable it
            // switches to the external files directory, schedules delayed retries there, and still
            // calls loadFromFile with that path.
            String baseFilesDir = StoragePaths.getFilesPath();
            String path = baseFilesDir + "/.IFYSystemConfig/SPUDID";
            boolean canRead = FileUtil2.canRead(path);

            if (!canRead) {
                baseFilesDir = StoragePaths.getExternalFilesPath();
                path = baseFilesDir + "/.IFYSystemConfig/SPUDID";
                retryLoad(path, 1);
            }
            UdidStorage.loadFromFile(
                    path, udid, this::loadUdid);
        } catch (Exception ioe) {
            // Any exception here leaves the failure value in memory, so later calls return it
            // without retrying.
            udid = "fffffffffffffffffffffffffffffffffffffff";
        }
        DebugLog.logWarn("getUdid:" + udid);
        return udid;
    }

    public void setUseSn(boolean useSn) {
        // An id already in memory is not reloaded by this call.
        this.useSn = useSn;
    }
}
