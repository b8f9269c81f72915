package com.iflytek.edu.apm.crash.commen.kcrash;

/**
 * Told about each crash or ANR record KCrash has written.
 */
public interface ICrashCallback {

    /**
     * @param logPath   the record file
     * @param emergency text that could not be written to the file, or null
     */
    void onCrash(String logPath, String emergency);
}
