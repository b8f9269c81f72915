/*
 * Commands with fixed integer codes from 1 to 5, which getTypeByValue converts back from an int.
 */
package com.iflytek.elpmobile.study.room.home.view.task.model;

public enum TaskCommand {

    LOCK(1),
    UNLOCK(2),

    START_TASK(3),  //开始一个任务
    START_AUTO_REFRESH(4),  //开启自动刷新
    STOP_AUTO_REFRESH(5),  //停止自动刷新


    ;

    int value;

    TaskCommand(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan over values(). An unknown code such as 0 or 6 falls back to LOCK instead of
     * null.
     */
    public static TaskCommand getTypeByValue(int value) {
        TaskCommand result = LOCK;
        for (TaskCommand code : TaskCommand.values()) {
            if (code.getValue() == value) {
                result = code;
                break;
            }
        }
        return result;
    }


}
