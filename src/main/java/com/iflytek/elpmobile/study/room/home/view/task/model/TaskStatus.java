/*
 * Task completion states keyed by the integer completeStatus codes 1 to 4 held in TaskInfo.
 */
package com.iflytek.elpmobile.study.room.home.view.task.model;

public enum TaskStatus {
    NOT_START(1),
    IN_PROGRESS(2),
    WAIT_CHECK(3),
    COMPLETED(4);

    int value;

    TaskStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown codes, for example 0 or 5, map to NOT_START, so this method never returns null.
     */
    public static TaskStatus getTypeByValue(int value) {
        TaskStatus result = NOT_START;
        for (TaskStatus code : TaskStatus.values()) {
            if (code.getValue() == value) {
                result = code;
                break;
            }
        }
        return result;
    }
}
