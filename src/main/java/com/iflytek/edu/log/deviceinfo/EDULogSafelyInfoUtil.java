/*
 * Returns stored identifiers (Android ID, IMEI, IMSI, MAC and serial) by reading fixed keys
 * through EDUProcessSyncManager's getSpString, without querying the device. Each getter passes an
 * empty string as the default for its key, and nothing here writes these keys.
 */
package com.iflytek.edu.log.deviceinfo;

import com.iflytek.edu.log.bizbase.process.EDUProcessSyncManager;

public class EDULogSafelyInfoUtil {
    public static String getAndroidIdSafely() {
        return EDUProcessSyncManager.getInstance().getSpString("SAFELY_ANDROID_ID", "");
    }

    public static String getImeiSafely() {
        return EDUProcessSyncManager.getInstance().getSpString("SAFELY_IMEI", "");
    }

    public static String getImsiSafely() {
        return EDUProcessSyncManager.getInstance().getSpString("SAFELY_IMSI", "");
    }

    public static String getMacSafely() {
        return EDUProcessSyncManager.getInstance().getSpString("SAFELY_MAC", "");
    }

    public static String getSnCodeSafely() {
        return EDUProcessSyncManager.getInstance().getSpString("SAFELY_SN", "");
    }
}
