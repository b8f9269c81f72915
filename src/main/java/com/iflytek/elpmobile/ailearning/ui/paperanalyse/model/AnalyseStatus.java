/*
 * Gives each analysis list state an integer code: 0 for awaiting grading, 1 for finished.
 */
package com.iflytek.elpmobile.ailearning.ui.paperanalyse.model;

public enum AnalyseStatus {

    UNFINISH(0),        // 待批改
    FINISHED(1);        // 已完成

    int status;

    AnalyseStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
