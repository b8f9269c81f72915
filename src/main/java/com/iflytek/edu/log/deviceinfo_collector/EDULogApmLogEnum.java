package com.iflytek.edu.log.deviceinfo_collector;

/**
 * Log types of the device info collector.
 */
public enum EDULogApmLogEnum {
    DEVICEINFO_REPORT("edu_log_device_info", "deviceinfo_report", 2),
    DEVICEINFOV3_REPORT("edu_log_device_info_v3", "deviceinfo_v3_report", 2),
    STATUSINFO_REPORT("edu_log_status_info", "statusinfo_report", 2);

    /** Type the record is stored and collected under. */
    public final String logTypeForStore;

    /** Type the server receives. */
    public final String logTypeForUpload;

    /** 1: uploaded at once; 2: uploaded with the next batch. */
    public final int logUploadLevel;

    EDULogApmLogEnum(String logTypeForStore, String logTypeForUpload, int logUploadLevel) {
        this.logTypeForStore = logTypeForStore;
        this.logTypeForUpload = logTypeForUpload;
        this.logUploadLevel = logUploadLevel;
    }
}
