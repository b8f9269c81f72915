/*
 * Holds log settings, namely an on/off switch, file size, retry count, upload size and upload
 * strategy, as plain fields with matching accessors and no validation.
 */
package com.iflytek.mode.response.setting;

/**
 * 日志配置
 */
public class LogConfig {
    /*开启/关闭日志*/
    private boolean open;
    /*日志文件大小，单位/k*/
    private int fileSize;
    /*日志重试次数*/
    private int retryTimes;
    /*上传大小，单位/k*/
    private int uploadSize;
    /*上传策略*/
    private String uploadStrategy;

    /**
     * The size is in k units per the field comment, so 1024 means 1024 k; it reads 0 until
     * setFileSize runs.
     */
    public int getFileSize() {
        return fileSize;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public int getUploadSize() {
        return uploadSize;
    }

    public String getUploadStrategy() {
        return uploadStrategy;
    }

    /**
     * Logging reads as off until setOpen(true) is called, since a boolean field starts false.
     */
    public boolean isOpen() {
        return open;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public void setUploadSize(int uploadSize) {
        this.uploadSize = uploadSize;
    }

    public void setUploadStrategy(String uploadStrategy) {
        this.uploadStrategy = uploadStrategy;
    }
}
