/*
 * Singleton front for device identifiers that returns each value only when its matching switch in
 * EDUBigDataConfigManager is on, and an empty string otherwise.
 */
package com.iflytek.edu.statistics.pack.utils;

import com.iflytek.edu.log.deviceinfo.EDULogSafelyInfoUtil;
import com.iflytek.edu.statistics.config.EDUBigDataConfigManager;

public class SensitiveInfoUtil {

    private static SensitiveInfoUtil instance;

    private SensitiveInfoUtil() {
    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls share one object.
     */
    public static synchronized SensitiveInfoUtil getInstance() {
        if (instance == null) {
            instance = new SensitiveInfoUtil();
        }
        return instance;
    }

    public String getAndroidId() {
        return EDUBigDataConfigManager.getInstance().isArdId() ? EDULogSafelyInfoUtil.getAndroidIdSafely() : "";
    }

    public String getImei() {
        return EDUBigDataConfigManager.getInstance().isImei() ? EDULogSafelyInfoUtil.getImeiSafely() : "";
    }

    public String getImsi() {
        return EDUBigDataConfigManager.getInstance().isImsi() ? EDULogSafelyInfoUtil.getImsiSafely() : "";
    }

    public String getMac() {
        return EDUBigDataConfigManager.getInstance().isMac() ? EDULogSafelyInfoUtil.getMacSafely() : "";
    }

    public String getSn() {
        return EDUBigDataConfigManager.getInstance().isSn() ? EDULogSafelyInfoUtil.getSnCodeSafely() : "";
    }

}
