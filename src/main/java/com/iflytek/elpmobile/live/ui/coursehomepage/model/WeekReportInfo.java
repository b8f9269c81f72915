/*
 * Pairs a week report URL with an integer status, whose codes WeekReportStatus names, through
 * plain getters and setters.
 */
package com.iflytek.elpmobile.live.ui.coursehomepage.model;

public class WeekReportInfo {

    private String url;

    private int status;

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
