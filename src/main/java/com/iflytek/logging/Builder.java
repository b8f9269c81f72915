/*
 * Collects logging settings through chained setters, each storing one value and returning the same
 * builder. build() then passes the builder itself to the Config constructor. Settings that are
 * never called keep the constructor defaults: an empty save path, every display flag on, seven
 * days for deleteUnusedLogEntriesAfterDays and an empty concurrent tag map. autoSaveLogToFile
 * stays false, and the tag, the level and jLog fields stay null.
 */
package com.iflytek.logging;

import com.iflytek.logging.extend.JLog;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Builder {
    String logSavePath;
    String topLevelTag;
    boolean showStackTraceInfo;
    boolean showFileTimeInfo;
    boolean showFilePidInfo;
    boolean showFileLogLevel;
    boolean showFileLogTag;
    boolean showFileStackTraceInfo;
    boolean autoSaveLogToFile;

    /**
     * Boxed Characters stay null until one of the level overloads sets them.
     */
    Character fileLogLevel;
    Character logCatLogLevel;

    JLog jLog;
    /**
     * Each tag is stored as both key and value. ConcurrentHashMap rejects null keys, so adding a
     * null tag throws NullPointerException.
     */
    Map<String, Object> fileTags;
    /**
     * The setter does no range check, so zero or negative values are stored as given.
     */
    int deleteUnusedLogEntriesAfterDays;

    public Builder() {
        this.logSavePath = "";
        this.showStackTraceInfo = true;
        this.showFileTimeInfo = true;
        this.showFilePidInfo = true;
        this.showFileLogLevel = true;
        this.showFileLogTag = true;
        this.showFileStackTraceInfo = true;
        this.fileTags = new ConcurrentHashMap<>();
        this.deleteUnusedLogEntriesAfterDays = 7;
    }

    public Builder addTagToFile(String tag) {
        // A tag that is already present is skipped, so repeated tags end up in the map once.
        if (!fileTags.containsKey(tag)) {
            fileTags.put(tag, tag);
        }
        return this;
    }

    /**
     * Calling this with no arguments leaves the map unchanged.
     */
    public Builder addTagsToFile(String... tags) {
        for (String tag : tags) {
            addTagToFile(tag);
        }
        return this;
    }

    public Builder autoSaveLogToFile(boolean autoSaveLogToFile) {
        this.autoSaveLogToFile = autoSaveLogToFile;
        return this;
    }

    public Config build() {
        return new Config(this);
    }

    public Builder deleteUnusedLogEntriesAfterDays(int deleteUnusedLogEntriesAfterDays) {
        this.deleteUnusedLogEntriesAfterDays = deleteUnusedLogEntriesAfterDays;
        return this;
    }

    public Builder dispatchLog(JLog jLog) {
        this.jLog = jLog;
        return this;
    }

    public Builder fileLogLevel(Character fileLogLevel) {
        this.fileLogLevel = fileLogLevel;
        return this;
    }

    public Builder logCatLogLevel(Character logCatLogLevel) {
        this.logCatLogLevel = logCatLogLevel;
        return this;
    }

    public Builder logSavePath(String logSavePath) {
        this.logSavePath = logSavePath;
        return this;
    }

    public Builder showFileLogLevel(boolean showFileLogLevel) {
        this.showFileLogLevel = showFileLogLevel;
        return this;
    }

    public Builder showFileLogTag(boolean showFileLogTag) {
        this.showFileLogTag = showFileLogTag;
        return this;
    }

    public Builder showFilePidInfo(boolean showFilePidInfo) {
        this.showFilePidInfo = showFilePidInfo;
        return this;
    }

    public Builder showFileStackTraceInfo(boolean showFileStackTraceInfo) {
        this.showFileStackTraceInfo = showFileStackTraceInfo;
        return this;
    }

    public Builder showFileTimeInfo(boolean showFileTimeInfo) {
        this.showFileTimeInfo = showFileTimeInfo;
        return this;
    }

    public Builder showStackTraceInfo(boolean showStackTraceInfo) {
        this.showStackTraceInfo = showStackTraceInfo;
        return this;
    }

    public Builder topLevelTag(String topLevelTag) {
        this.topLevelTag = topLevelTag;
        return this;
    }

    /**
     * The cast keeps only the low 16 bits of the int, so 65 becomes 'A', and so does 65601 (65536
     * + 65).
     */
    public Builder fileLogLevel(int fileLogLevel) {
        this.fileLogLevel = (char) fileLogLevel;
        return this;
    }

    public Builder logCatLogLevel(int logCatLogLevel) {
        this.logCatLogLevel = (char) logCatLogLevel;
        return this;
    }

    public Builder logSavePath(File logSavePathFile) {
        // A relative File is resolved against the current working directory. A null File throws
        // NullPointerException.
        this.logSavePath = logSavePathFile.getAbsolutePath();
        return this;
    }
}
