/*
 * Maps int status codes to UNDONE (0) and COMPLETE (1); getByStatus scans the constants in
 * declaration order and falls back to UNDONE for any unmatched code, so getByStatus(5) returns
 * UNDONE.
 */
package com.iflytek.elpmobile.pocket.ui.model.exptask;

import java.io.Serializable;

public enum TaskStatus implements Serializable {

	UNDONE(0),
    COMPLETE(1);

    private int status;

    TaskStatus(int paramStatus) {
        status = paramStatus;
    }

    public static TaskStatus getByStatus(int paramStatus) {
        for (TaskStatus taskStatus : values()) {
            if (taskStatus.getStatus() == paramStatus) {
                return taskStatus;
            }
        }
        return UNDONE;
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * Changes the code on the shared constant itself, and getByStatus matches against current
     * codes.
     */
    public void setStatus(int status) {
        this.status = status;
    }

}
