/*
 * Holds the names that the parser and its callers share: the file name, section names, keys inside
 * each section, the ability switches and the list of required sections. APM and big data keys use
 * the same strings, which works because each section gets its own key/value map.
 */
package com.iflytek.edu.statistics.log.config.parse;

public interface IConfigConstant {

    /**
     * Its bytes are the key that decrypt uses for every encrypted id, secret and public key read
     * from the file.
     */
    String AES_EN = "AES_KEY_PLACEHOLDER";

    /**
     * Section names match the text between the brackets of a header line exactly, case included.
     */
    String SECTION_PRODUCT = "product";

    String KEY_IS_APP = "isApp";

    String KEY_PRODUCT_KEY = "productKey";

    String KEY_PRODUCT_LINE_CODE = "productLineCode";

    // ---------------------------- APM SDK 配置项 --------------------------

    String SECTION_APM_SDK = "apmSdk";

    /**
     * Debug keys are read when the parser runs in debug mode and release keys otherwise; the same
     * choice picks which keys count as required.
     */
    String KEY_PUB_KEY_DEBUG = "publicKeyDebug";

    String KEY_PUB_KEY_RELEASE = "publicKeyRelease";

    String KEY_APP_ID_DEBUG = "appIdDebug";

    String KEY_APP_ID_RELEASE = "appIdRelease";

    String KEY_APP_SEC_DEBUG = "appSecretDebug";

    String KEY_APP_SEC_RELEASE = "appSecretRelease";

    String KEY_APM_HOST_DEBUG = "hostDebug";

    String KEY_APM_HOST_RELEASE = "hostRelease";

    // ---------------------------- 大数据 SDK 配置项 --------------------------

    String SECTION_BIG_DATA = "bigData";

    /**
     * Same string as KEY_APP_ID_DEBUG; the lookup is told apart only by being made in the big data
     * section's map.
     */
    String KEY_BIG_DATA_APP_ID_DEBUG = "appIdDebug";

    String KEY_BIG_DATA_APP_ID_RELEASE = "appIdRelease";

    String KEY_BIG_DATA_APP_SEC_DEBUG = "appSecretDebug";

    String KEY_BIG_DATA_APP_SEC_RELEASE = "appSecretRelease";

    String KEY_BIG_DATA_PUB_KEY_DEBUG = "publicKeyDebug";

    String KEY_BIG_DATA_PUB_KEY_RELEASE = "publicKeyRelease";

    String KEY_BIG_HOST_DEBUG = "hostDebug";

    String KEY_BIG_HOST_RELEASE = "hostRelease";

    // ---------------------------- 进程能力配置项 --------------------------
    String SECTION_ABILITY_DEFAULT = "ability.default";

    /**
     * Each switch is read as a boolean by parseAbilityConfig and sets one module flag in
     * EDULogConfig when "true".
     */
    String KEY_ABILITY_NETWORK = "enableNetworkMonitor";

    String KEY_ABILITY_CRASH_JAVA = "enableCrashJava";

    String KEY_ABILITY_CRASH_NATIVE = "enableCrashNative";

    String KEY_ABILITY_ANR = "enableAnr";

    String KEY_ABILITY_DEVICE_INFO = "enableDeviceInfo";

    /**
     * This key controls the MOD_CANARY flag.
     */
    String KEY_ABILITY_MEMORY = "enableCanary";

    String KEY_ABILITY_BLOCK = "enableBlock";

    String KEY_ABILITY_REFLOW = "enableReflow";

    String KEY_ABILITY_BIG_DATA = "enableBigData";

    String KEY_ABILITY_DIAGNOSIS = "enableDiagnosis";

    String KEY_ABILITY_STORAGE = "enableStorage";

    /**
     * This key controls the MOD_SYS_LOG flag.
     */
    String KEY_ABILITY_SYSTEM_ERROR = "enableSysLog";

    String KEY_ABILITY_SCENE = "enableScene";

    // 日志收集相关

    String SECTION_LOG_REFLOW = "reflow.";

    String KEY_LOG_REFLOW_ENABLE_CONSOLE = "enableConsole";

    String KEY_LOG_REFLOW_ENABLE_FILE = "enableFile";

    String KEY_LOG_REFLOW_ENABLE_RECENT = "enableRecent";

    String KEY_LOG_REFLOW_BIZ_ID = "bizId";

    String KEY_LOG_REFLOW_REPORT_IMMEDIATELY = "isLogReflowTextReportImmediately";

    // 是否允许叠加堆栈
    String KEY_LOG_REFLOW_APPEND_STACK_INFO = "isAppendStackInfo";

    String KEY_LOG_REFLOW_FILE_NAME_PREFIX = "logFileNamePrefix";

    String KEY_LOG_REFLOW_FILE_WRITE_LEVEL = "fileWriteLevel";

    String KEY_LOG_REFLOW_SINGLE_RECENT_FILE_SIZE = "singleRecentLogFileSize";

    String KEY_LOG_REFLOW_SINGLE_FILE_SIZE = "singleLogFileSize";

    String KEY_LOG_REFLOW_SINGLE_FILE_REPORT_SIZE = "singleFileReportSize";

    String KEY_LOG_REFLOW_TOTAL_FILE_SIZE_THRESHOLD = "totalFileSizeThreshold";

    String KEY_LOG_REFLOW_TRIGGER_REPORT_INTERVAL = "triggerReportInterval";

    String KEY_LOG_REFLOW_SINGLE_FILE_REPORT_TIME_DIFF = "singleFileReportTimeDiff";

    // 配置文件文件名
    String CONFIG_FILE = "apmConfig.ini";

    /**
     * 需要验证的必要配置段
     */
    String[] REQUIRED_SECTIONS = {
        SECTION_APM_SDK
    };

}
