/*
 * Names the three week report states with their integer codes: -1 for no report, 0 for not yet
 * generated, 1 for generated.
 */
package com.iflytek.elpmobile.live.ui.coursehomepage.model;

/**
 * 周报状态
 */

public enum WeekReportStatus {
    NONE(-1),
    TODO(0),
    FINISH(1);

    int status;
    WeekReportStatus(int status) {
        this.status = status;
    }

    public int getStatus(){
        return status;
    }
}
