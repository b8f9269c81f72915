package com.iflytek.elpmobile.apm.udid.util;

import java.io.IOException;

/**
 * Where a udid is kept: the preference cache, the app-data file and the SD-card file. The work
 * is done by the file and preference helpers of {@link UdidManager}.
 */
public final class UdidStorage {

    private UdidStorage() {
    }

    /**
     * Runs the loader while holding the lock of the udid file at the path.
     */
    public static void loadFromFile(String path, String udid, Runnable loader) throws IOException {
        UdidManager.writeFileLocked(path, udid, loader);
    }

    /**
     * Empties the preference cache and both files, then runs the callback.
     */
    public static void clearCache(Runnable callback) {
        UdidManager.init(callback);
    }

    public static void saveSelfUdid(String udid) {
        UdidManager.updateCacheAsync(udid);
    }

    public static void saveGeneratedUdid(String udid) {
        UdidManager.updateCacheAsync(udid);
    }

    public static String readFromSp() {
        return UdidManager.readSpUdid();
    }

    public static String readFromAppData() {
        return UdidManager.readCachedUdid();
    }

    public static String readFromSdCard() {
        return UdidManager.readSdUdid();
    }

    public static void writeAppData(String udid) {
        UdidManager.writeUdidFile(udid);
    }

    public static void writeSdCard(String udid) {
        UdidManager.saveSdUdidAsync(udid, false, null);
    }

    public static void writeSdRoot(String udid, boolean isDebug, Runnable updater) {
        UdidManager.saveSdUdidAsync(udid, isDebug, updater);
    }
}
