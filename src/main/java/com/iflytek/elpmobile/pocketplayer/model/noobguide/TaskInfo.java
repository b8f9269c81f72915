/*
 * Describes one task: a numeric code, start, paperwork and award texts, a 0/1 completion status,
 * and a SelfLearnTaskInfo with the task's identifiers and chapter tree. The accessors are plain
 * and do no checks.
 */
package com.iflytek.elpmobile.pocketplayer.model.noobguide;

import java.io.Serializable;

public class TaskInfo implements Serializable {

    private int taskCode;

    private String startDescription;

    private String paperWork;

    private String awardDescription;

    /**
     * Points to the top-level SelfLearnTaskInfo, unlike the nested task class inside
     * ExperienceTaskInfo.
     */
    private SelfLearnTaskInfo storageInfo;

    // 0 未完成 1 完成
    private int taskStatus;

    public int getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(int taskCode) {
        this.taskCode = taskCode;
    }

    public String getStartDescription() {
        return startDescription;
    }

    public void setStartDescription(String startDescription) {
        this.startDescription = startDescription;
    }

    public String getPaperWork() {
        return paperWork;
    }

    public void setPaperWork(String paperWork) {
        this.paperWork = paperWork;
    }

    public String getAwardDescription() {
        return awardDescription;
    }

    public void setAwardDescription(String awardDescription) {
        this.awardDescription = awardDescription;
    }

    public SelfLearnTaskInfo getStorageInfo() {
        return storageInfo;
    }

    public void setStorageInfo(SelfLearnTaskInfo storageInfo) {
        this.storageInfo = storageInfo;
    }

    /**
     * An unset status is 0 because int fields default to zero, so a task never given a status
     * reads as not done.
     */
    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }
}
