/*
 * Four progress states, each holding an int code from 0 to 3 in declaration order, read with
 * getStatus; codes 0 to 2 match StudyRouteInfo.completeStatus.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model;

import java.io.Serializable;

public enum CompleteStatus implements Serializable {

    UNSTART(0), UNDONE(1), FINISH(2), CORRECT(3);

    CompleteStatus(int status) {
        this.status = status;
    }

    private int status;

    public int getStatus() {
        return status;
    }
}
