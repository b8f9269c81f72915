/*
 * Serializable bean for the user's watch-for-credit task state, plus a nested TaskStatus enum for
 * its 0/1 codes. Fields are reached only through plain getters and setters; taskStatus is held as
 * a raw int and becomes an enum constant through TaskStatus.getByType.
 */
package com.iflytek.elpmobile.pocketplayer.video.model;

import java.io.Serializable;

/**
 * 观看视频得学习任务信息
 *
 */
public class VideoTaskInfo implements Serializable {
    /** 视频获取奖励积分值 */
    private int credit;

    /** 任务实际时长 */
    private int duration;

    /** 任务id */
    private String id;

    /** 用户手机号 */
    private String mobile;

    /** 状态值 */
    private int status;

    /** 用户奖励任务状态：0：未完成、1：已完成 */
    private int taskStatus;

    /** 任务时长, 单位s */
    private int taskTime;

    /** 累计积分值 */
    private int totalCredit;

    public int getCredit() {
        return credit;
    }

    public int getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public int getStatus() {
        return status;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    /**
     * Task length in seconds, unlike the minute-based values in VideoTaskConfigInfo.
     */
    public int getTaskTime() {
        return taskTime;
    }

    public int getTotalCredit() {
        return totalCredit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTaskTime(int taskTime) {
        this.taskTime = taskTime;
    }

    public void setTotalCredit(int totalCredit) {
        this.totalCredit = totalCredit;
    }

    public enum TaskStatus implements Serializable{
        UN_FINISH(0),  // 未完成
        FINISH(1);     // 完成

        private int type;

        TaskStatus(int type) {
            this.type = type;
        }

        /**
         * Codes other than 0 and 1, such as 2, map to UN_FINISH, so an unknown status counts as
         * not finished.
         */
        public static TaskStatus getByType(int type) {
            for (TaskStatus status : TaskStatus.values()) {
                if (status.getType() == type) return status;
            }
            return UN_FINISH;
        }

        public int getType() {
            return type;
        }

        /**
         * Enum constants are single shared instances, so this changes the code getByType matches
         * for every user of that constant in the process.
         */
        public void setType(int type) {
            this.type = type;
        }
    }
}
