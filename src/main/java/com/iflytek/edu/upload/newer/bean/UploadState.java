/*
 * Bundles one upload's outcome: the task it belongs to, an UploadError2 status and an optional
 * safety check detail. All three fields start null and are set independently, so a reader must
 * allow for any of them being absent.
 */
package com.iflytek.edu.upload.newer.bean;

import upload.client.common.error.UploadError2;

public class UploadState {
    private SafetyCheckInfo checkDetail;
    private UploadTask task;
    private UploadError2 statusInfo;

    public UploadError2 getStatusInfo() {
        return statusInfo;
    }

    public UploadTask getTask() {
        return task;
    }

    public SafetyCheckInfo getCheckDetail() {
        return checkDetail;
    }

    public void setStatusInfo(UploadError2 statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setTask(UploadTask task) {
        this.task = task;
    }

    public void setCheckDetail(SafetyCheckInfo checkDetail) {
        this.checkDetail = checkDetail;
    }

}
