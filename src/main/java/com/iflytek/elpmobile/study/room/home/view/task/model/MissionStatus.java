package com.iflytek.elpmobile.study.room.home.view.task.model;

/**
 * Only names states; unlike TaskStatus it carries no numeric code.
 */
public enum MissionStatus {
    WAIT_START,  //等待开始
    IN_PROGRESS, //具体哪个任务在进行中
    ALL_COMPLETE, //全部完成
    NO_TASK_LOCKED, //锁定后
    NO_TASK_UNLOCK, //解锁后
}
