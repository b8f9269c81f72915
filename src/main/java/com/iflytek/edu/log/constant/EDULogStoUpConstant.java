/*
 * Holds fixed defaults for log caching, database writes, file item counts and the storage/upload
 * interval, plus the key names read from remote configuration and the value that marks a remote
 * switch as on. The default interval is 10 * 60 * 1000 = 600,000 ms, ten minutes, computed in long
 * arithmetic because of the L suffix.
 */
package com.iflytek.edu.log.constant;

/**
 * 日志存储/上传相关常量
 */
public class EDULogStoUpConstant {

    /**
     * Constants-only holder; the private constructor keeps it from being instantiated.
     */
    private EDULogStoUpConstant() {
        // Throwing makes even reflective construction fail instead of producing an instance.
        throw new AssertionError();
    }

    /**
     * 默认存储/上传日志的默认最大时间间隔
     */
    public static final long EDU_LOG_DEFAULT_MAX_TIME_INTERVAL = 10 * 60 * 1000L;

    /**
     * 默认存储的最大缓存数
     */
    public static final int EDU_LOG_DEFAULT_MAX_CACHE_NUM = 30;

    /**
     * 默认写入的最大DB数
     */
    public static final int EDU_LOG_DEFAULT_MAX_DB_NUM = 30;

    /**
     * 默认存储日志文件的Item数量
     */
    public static final int EDU_LOG_SAVE_FILE_ITEM_COUNT = 100;

    /**
     * 远程配置开关打开值
     */
    public static final String EDU_LOG_REMOTE_CONFIG_SWITCH_OPEN = "1";

    /**
     * 启用日志落地服务开关
     */
    public static final String EDU_LOG_REMOTE_CONFIG_SWITCH_KEY = "allSwitch";

    /**
     * 远程配置addr key
     */
    public static final String EDU_LOG_REMOTE_CONFIG_ADDR_KEY = "addr";

    /**
     * 远程配置apmHost key
     */
    public static final String EDU_LOG_REMOTE_CONFIG_APM_HOST_KEY = "apmHost";

    /**
     * 远程配置bigDataHost key
     */
    public static final String EDU_LOG_REMOTE_CONFIG_BIG_DATA_HOST_KEY = "bigDataHost";

    /**
     * 远程配置checkInterval key
     */
    public static final String EDU_LOG_REMOTE_CONFIG_CHECK_INTERVAL_KEY = "checkInterval";

    /**
     * 远程配置maxCacheCount key
     */
    public static final String EDU_LOG_REMOTE_CONFIG_MAX_CACHE_COUNT_KEY = "maxCacheCount";

    /**
     * 远程配置dbCount key
     */
    public static final String EDU_LOG_REMOTE_CONFIG_DB_COUNT_KEY = "dbCount";

    /**
     * 远程配置upload key
     */
    public static final String EDU_LOG_REMOTE_CONFIG_UPLOAD_KEY = "upload";

    /**
     * 远程配置offlineLogSwitch key
     */
    public static final String EDU_LOG_OFFLINE_LOG_SWITCH_KEY = "offlineLogSwitch";

    /**
     * 点访问符号
     */
    public static final String DOT = ".";
}
