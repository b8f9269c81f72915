package com.iflytek.xrtcsdk.diagnostics;

/**
 * A log file waiting for upload: its name, and the zip file that is sent.
 */
public class LogFileBean {

    private final String pathname;
    private final String zipFilePath;

    public LogFileBean(String pathname, String zipFilePath) {
        this.pathname = pathname;
        this.zipFilePath = zipFilePath;
    }

    public String getPathname() {
        return pathname;
    }

    public String getZipFilePath() {
        return zipFilePath;
    }
}
