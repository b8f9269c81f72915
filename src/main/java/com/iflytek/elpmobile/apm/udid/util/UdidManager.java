/*
 * Keeps a udid in three places: the "@udid_sp_key" preference, a UDID file under the app's
 * external files directory, and an SDUDID file under the external storage root, which needs
 * storage permissions. Writes to the storage root run on a new thread under an exclusive file
 * lock. Preference updates are serialized on the class lock. init clears all three and reports
 * through its callback.
 */
package com.iflytek.elpmobile.apm.udid.util;

import android.text.TextUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.Charset;

public class UdidManager {
    public static String readCachedUdid() {
        // With external storage unavailable, the prefix is empty and the path becomes
        // "/.IFYSystemConfig/UDID".
        String file = StoragePaths.getExternalFilesPath() + "/.IFYSystemConfig/UDID";
        // When the existence check fails, the file is created and an empty string is returned. An
        // existing file can still read as null on a read error.
        if (FileUtil2.isFileExists(file)) {
            return FileUtils2.readTextFile(file);
        } else {
            FileUtil2.createOrExistsFile(file);
            return "";
        }
    }

    /**
     * The debug flag makes saveSdUdidAsync proceed with an empty udid. The callback runs on this
     * thread when permissions are missing, and on the writer thread only after a write that does
     * not throw.
     */
    public static void init(Runnable callback) {
        try {
            PrefsStore.getDefault().removeAsync("@udid_sp_key");
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.logException(e);
        }
        writeUdidFile("");
        saveSdUdidAsync("", true, callback);
    }

    public static void updateCacheAsync(String udid) {
        new Thread(() -> updateSpCache(udid)).start();
    }

    private static void writeSdCard(String udid, boolean isDebug, Runnable updater) {
        if (PermissionUtils2.hasAllPermissions(PermissionUtils2.STORAGE_PERMISSIONS)) {
            String file = StoragePaths.getExternalStoragePath() + "/.IFYSystemConfig/SDUDID";
            try {
                writeFileLocked(file, udid, null);
                if (isDebug && updater != null) {
                    updater.run();
                }
            } catch (Exception e) {
            }
        }
    }

    public static String readSdUdid() {
        if (PermissionUtils2.hasAllPermissions(PermissionUtils2.STORAGE_PERMISSIONS)) {
            String file = StoragePaths.getExternalStoragePath() + "/.IFYSystemConfig/SDUDID";
            return FileUtils2.readTextFile(file);
        }
        return "";
    }

    private static void updateSpCache(String nativeUdid) {
        // The lock makes read, compare and commit one step, so concurrent updateCacheAsync threads
        // cannot interleave them.
        synchronized (UdidManager.class) {
            if (!TextUtils.equals(nativeUdid, readSpUdid())) {
                saveSpUdid(nativeUdid);
                DebugLog.logInfo("update sp cache,new sp cache:" + nativeUdid);
            }
        }
    }

    /**
     * FileOutputStream truncates the file before channel.lock blocks for the exclusive lock. A
     * non-null updater runs while the lock is held, and content is not written. Otherwise content,
     * which must then be non-null, is written in the default charset. Errors are logged and
     * rethrown.
     */
    public static void writeFileLocked(String file, String content, Runnable updater) throws IOException {
        FileOutputStream os = null;
        FileLock lock = null;
        FileChannel channel = null;
        try {
            // If the file cannot be created, updater still runs without the lock and nothing is
            // written.
            if (!FileUtil2.createOrExistsFile(file)) {
                if (updater != null) {
                    updater.run();
                }
                DebugLog.logDebug("create file fail：" + file);
                return;
            }
            os = new FileOutputStream(file);
            channel = os.getChannel();
            lock = channel.lock();
            if (updater != null) {
                updater.run();
            } else {
                byte[] data = content.getBytes(Charset.defaultCharset());
                os.write(data, 0, data.length);
            }
        } catch (Exception e) {
            DebugLog.logException(e);
            throw e;
        } finally {
            if (lock != null) {
                try {
                    lock.release();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            FileUtils2.closeQuietly(channel);
            FileUtils2.closeQuietly(os);
        }
    }

    public static void saveSdUdidAsync(String udid, boolean isDebug, Runnable updater) {
        // Without the debug flag an empty udid is ignored, and updater is only invoked in debug
        // mode.
        if (isDebug || !TextUtils.isEmpty(udid)) {
            if (!PermissionUtils2.hasAllPermissions(PermissionUtils2.STORAGE_PERMISSIONS)) {
                if (isDebug && updater != null) updater.run();
            } else {
                new Thread(() -> writeSdCard(udid, isDebug, updater)).start();
            }
        }
    }

    public static String readSpUdid() {
        try {
            return PrefsStore.getDefault().getString("@udid_sp_key");
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.logException(e);
        }
        return "";
    }

    public static void writeUdidFile(String content) {
        String file = StoragePaths.getExternalFilesPath() + "/.IFYSystemConfig/UDID";
        FileUtils2.writeTextToPath(file, content);
    }

    public static void saveSpUdid(String udid) {
        try {
            PrefsStore.getDefault().putString2("@udid_sp_key", udid, true);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.logException(e);
        }
    }

    public static void noOp(String s) {

    }
}
