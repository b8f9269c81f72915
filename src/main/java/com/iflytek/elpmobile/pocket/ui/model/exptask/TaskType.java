/*
 * Maps int type codes to PLAN (1), SELF_VIDEO (2) and SELF_TOPIC (3); getByType returns the first
 * constant whose code matches and PLAN otherwise, so getByType(0) yields PLAN.
 */
package com.iflytek.elpmobile.pocket.ui.model.exptask;

import java.io.Serializable;

public enum TaskType implements Serializable {
    PLAN(1),
    SELF_VIDEO(2),
    SELF_TOPIC(3);

    private int type;

    TaskType(int paramType) {
        type = paramType;
    }

    public static TaskType getByType(int paramType) {
        for (TaskType taskType : values()) {
            if (taskType.getType() == paramType) {
                return taskType;
            }
        }
        return PLAN;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Alters the shared constant's code, which getByType then matches against.
     */
    public void setType(int type) {
        this.type = type;
    }

}
