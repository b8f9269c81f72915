/*
 * Tracks one partner or skin task: its DownloadStatus, a reason, a progress value, a result string
 * and its start time. The setters are called as the task moves on, and getTime measures how long
 * it has run.
 */
package com.iflytek.elpmobile.pocketplayer.partner;

import android.text.TextUtils;

import java.io.Serializable;

public class PartnerTaskInfo implements Serializable {

    /**
     * Null until setStatus is called, like reason.
     */
    private DownloadStatus status;

    private String result;

    /**
     * Defaults to 0 until set; no range is enforced.
     */
    private int process;

    private DownloadStatusReason reason;

    private long startTime;

    public PartnerTaskInfo(long startTime) {
        this.startTime = startTime;
    }

    public int getProcess() {
        return process;
    }

    public DownloadStatusReason getReason() {
        return reason;
    }

    public String getResult() {
        return result;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    /**
     * Milliseconds since startTime, so this only makes sense if startTime came from
     * System.currentTimeMillis. For example, a start of 1000 and a current time of 4500 give 3500.
     */
    public long getTime(){
        return System.currentTimeMillis() - startTime;
    }

    /**
     * True when result is null or empty, so a task that has never had a result set counts as
     * empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(result);
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public void setReason(DownloadStatusReason reason) {
        this.reason = reason;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }
}
