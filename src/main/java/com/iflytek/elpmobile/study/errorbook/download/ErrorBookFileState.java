package com.iflytek.elpmobile.study.errorbook.download;

/**
 * 错题本文件的下载状态；stateStr 作为列表项的 tag，点击时据此决定下载、等待或打开。
 */
public enum ErrorBookFileState {

    CREATED("created"),
    DOWNLOADING("downloading"),
    DOWNLOADED("downloaded"),
    DOWNLOAD_FAILED("download_failed");

    private final String stateStr;

    ErrorBookFileState(String stateStr) {
        this.stateStr = stateStr;
    }

    public String getStateStr() {
        return stateStr;
    }
}
