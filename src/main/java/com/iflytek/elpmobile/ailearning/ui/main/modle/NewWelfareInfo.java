/*
 * Carries the newcomer benefit data: whether all subjects are granted, the trial-week length in
 * days, the icons per school stage, the subject list and a task-centre address. It is a plain bean
 * with no checks, so unset lists and the address stay null and days stays 0.
 */
package com.iflytek.elpmobile.ailearning.ui.main.modle;

import com.iflytek.elpmobile.framework.cache.model.SubjectGroupInfo;
import com.iflytek.elpmobile.paper.model.VipIcon;

import java.util.List;

public class NewWelfareInfo {
    private boolean allSubject;
    /**
     * 体验周天数
     */
    private int days;
    private List<VipIcon> icons;//小初高的图标
    /**
     * Uses the nested SubjectInfo type of the shared SubjectGroupInfo model.
     */
    private List<SubjectGroupInfo.SubjectInfo> subjects;
    private String taskCenterUrl;

    public int getDays() {
        return days;
    }

    public List<VipIcon> getIcons() {
        return icons;
    }

    public List<SubjectGroupInfo.SubjectInfo> getSubjects() {
        return subjects;
    }

    public String getTaskCenterUrl() {
        return taskCenterUrl;
    }

    public boolean isAllSubject() {
        return allSubject;
    }

    public void setAllSubject(boolean allSubject) {
        this.allSubject = allSubject;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setIcons(List<VipIcon> icons) {
        this.icons = icons;
    }

    public void setSubjects(List<SubjectGroupInfo.SubjectInfo> subjects) {
        this.subjects = subjects;
    }

    public void setTaskCenterUrl(String taskCenterUrl) {
        this.taskCenterUrl = taskCenterUrl;
    }
}
