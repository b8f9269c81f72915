package com.iflytek.edu.statistics;

/**
 * Log types of the statistics collector.
 */
public enum EDULogStasLogEnum {
    ACTIVE("edu_log_stas_active", "active", 2),
    APP_BOOT("edu_log_stas_app_boot", "app_boot", 2),
    APP_CLOSE("edu_log_stas_app_close", "app_close", 2),
    ACTIVITY_ENTER("edu_log_stas_activity_enter", "activity_enter", 2),
    ACTIVITY_EXIT("edu_log_stas_activity_exit", "activity_exit", 2),
    VIEW_ENTER("edu_log_stas_view_enter", "view_enter", 2),
    VIEW_EXIT("edu_log_stas_view_exit", "view_exit", 2),
    VIEW_MANUAL_ENTER("edu_log_stas_view_enter", "view_enter", 2),
    VIEW_MANUAL_EXIT("edu_log_stas_view_exit", "view_exit", 2),
    CUSTOM("edu_log_stas_custom", "custom", 2);

    /** Type the record is stored and collected under. */
    public final String logTypeForStore;

    /** Type the server receives. */
    public final String logTypeForUpload;

    /** 1: uploaded at once; 2: uploaded with the next batch. */
    public final int logUploadLevel;

    EDULogStasLogEnum(String logTypeForStore, String logTypeForUpload, int logUploadLevel) {
        this.logTypeForStore = logTypeForStore;
        this.logTypeForUpload = logTypeForUpload;
        this.logUploadLevel = logUploadLevel;
    }
}
