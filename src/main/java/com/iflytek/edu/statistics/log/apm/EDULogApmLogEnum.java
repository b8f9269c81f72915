package com.iflytek.edu.statistics.log.apm;

/**
 * Log types of the APM collectors.
 */
public enum EDULogApmLogEnum {
    TRACK_JAVA("edu_log_track", "track_java", 2),
    EXCEPTION_JAVA("edu_log_error", "exception_java", 2),
    BACK_FLOW("edu_log_back_flow", "back_flow", 2);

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
