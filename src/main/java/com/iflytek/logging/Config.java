/*
 * Holds the settings a Builder collected, copied field by field in the constructor. The
 * constructor and fields are package-private, so only classes in this package create or read it.
 */
package com.iflytek.logging;

import com.iflytek.logging.extend.JLog;

import java.util.Map;

/**
 * The settings a Builder collected, fixed for Logcat.initialize.
 */
public class Config {
    final String logSavePath;
    final String topLevelTag;
    final boolean showFileTimeInfo;
    final boolean showFilePidInfo;
    final boolean showFileLogLevel;
    final boolean showFileLogTag;
    final boolean autoSaveLogToFile;
    final int fileLogLevel;
    final int logCatLogLevel;
    final JLog jLog;
    final Map<String, Object> fileTags;
    /**
     * Taken as given; no range check is made here.
     */
    final int deleteUnusedLogEntriesAfterDays;

    Config(Builder builder) {
        logSavePath = builder.logSavePath;
        topLevelTag = builder.topLevelTag;
        showFileTimeInfo = builder.showFileTimeInfo;
        showFilePidInfo = builder.showFilePidInfo;
        showFileLogLevel = builder.showFileLogLevel;
        showFileLogTag = builder.showFileLogTag;
        autoSaveLogToFile = builder.autoSaveLogToFile;
        // A null level from the builder means Logcat.ALL; both log levels follow this rule.
        fileLogLevel = builder.fileLogLevel == null ? Logcat.ALL : builder.fileLogLevel;
        logCatLogLevel = builder.logCatLogLevel == null ? Logcat.ALL : builder.logCatLogLevel;
        jLog = builder.jLog;
        // The builder's own map object is kept, so later changes to it show here too.
        fileTags = builder.fileTags;
        deleteUnusedLogEntriesAfterDays = builder.deleteUnusedLogEntriesAfterDays;
    }
}
