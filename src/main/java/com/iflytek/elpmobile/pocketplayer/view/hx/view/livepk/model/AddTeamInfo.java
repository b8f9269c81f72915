/*
 * Plain serializable bean for the answer to joining a PK group: it carries the same team and group
 * fields as TeamInitInfo plus the user's own entry (id, avatar, pendant). It has no logic, so each
 * getter returns exactly what was last set, or null or 0 when nothing was set.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model;

import java.io.Serializable;

/**
 * Answer to joining a PK group: the team joined and the user's own entry in it.
 */
public class AddTeamInfo implements Serializable {

    private String teamId;
    private String teamName;
    private String groupId;
    private String groupName;
    private String groupAvatar;
    /**
     * Kept as a single string, not a list. Unlike TeamInitInfo, this class does not derive any PK
     * state from it.
     */
    private String opponentTeamIds;
    /**
     * An int that stays 0 when never set, so 0 cannot be told apart from a missing value.
     */
    private int credit;
    /**
     * From here on, the fields describe the joining user, not the team.
     */
    private String userId;
    private String avatar;
    private String pendant;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPendant() {
        return pendant;
    }

    public void setPendant(String pendant) {
        this.pendant = pendant;
    }

}
