package com.iflytek.edu.apm.crash.commen;

/**
 * Log types of the crash collectors.
 */
public enum EDULogApmLogEnum {
    CRASH_JAVA("edu_log_error", "crash_java", 1),
    CRASH_NATIVE("edu_log_error", "crash_native", 1);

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
