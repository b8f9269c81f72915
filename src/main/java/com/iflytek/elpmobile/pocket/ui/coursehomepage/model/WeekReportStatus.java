/*
 * Maps the weekly-report states to integer codes, -1 for none, 0 for to-do and 1 for finished,
 * read through getStatus.
 */
package com.iflytek.elpmobile.pocket.ui.coursehomepage.model;

public enum WeekReportStatus {

    NONE(-1), TODO(0), FINISH(1);

    int status;

    private WeekReportStatus(int type) {
        this.status = type;
    }

    public int getStatus() {
        return status;
    }
}
