/*
 * Serializable bean for the team the user plays a live PK in, with a getter and setter per field.
 * Its only logic is isPkStarted, which reads opponentTeamIds.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model;

import java.io.Serializable;
import android.text.TextUtils;

/**
 * The team the user plays a live PK in. The PK has started once opponent teams are known.
 */
public class TeamInitInfo implements Serializable {

    private String teamId;
    private String teamName;
    private String groupId;
    private String groupName;
    private String groupAvatar;
    /**
     * This is the only field isPkStarted reads. Setting it to null or "" marks the PK as not
     * started.
     */
    private String opponentTeamIds;
    private int credit;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public String getOpponentTeamIds() {
        return opponentTeamIds;
    }

    public void setOpponentTeamIds(String opponentTeamIds) {
        this.opponentTeamIds = opponentTeamIds;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    /**
     * TextUtils.isEmpty is true for null and "". So null gives false, "" gives false, and any
     * other value, even " ", gives true.
     */
    public boolean isPkStarted() {
        return !TextUtils.isEmpty(opponentTeamIds);
    }

}
