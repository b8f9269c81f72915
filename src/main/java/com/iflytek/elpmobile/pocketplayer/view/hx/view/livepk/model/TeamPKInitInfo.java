/*
 * Serializable holder for whether team PK is enabled and for the user's initial team PK data.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * pk 初始化信息
 */
public class TeamPKInitInfo implements Serializable {

    private boolean enableTeamPK;
    private TeamInitInfo userPkInfo;

    public boolean isEnableTeamPK() {
        return enableTeamPK;
    }

    public void setEnableTeamPK(boolean enableTeamPK) {
        this.enableTeamPK = enableTeamPK;
    }

    public void setTeamInfo(TeamInitInfo teamInfo) {
        this.userPkInfo = teamInfo;
    }

    @NonNull
    public TeamInitInfo getTeamInfo() {
        // Never returns null: when nothing was set, each call builds a new TeamInitInfo that is
        // not stored, so changes made to it are lost.
        return userPkInfo == null ? new TeamInitInfo() : userPkInfo;
    }
}
