/*
 * Serializable bean for the user's PK team as a group: name, small avatar, team credit and member
 * list. It has getters and setters only.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model;

import java.io.Serializable;
import java.util.List;

/**
 * The user's PK team: group name, avatar, team credit and members.
 */
public class TeamMembersInfo implements Serializable {

    private String groupName;
    private String smallGroupAvatar;
    /**
     * Here credit is a String, while the other PK beans use int. Nothing here parses it.
     */
    private String credit;
    /**
     * May be null when unset. getTeams returns the stored list itself, so changes to it change
     * this object.
     */
    private List<MemberInfo> teams;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getSmallGroupAvatar() {
        return smallGroupAvatar;
    }

    public void setSmallGroupAvatar(String smallGroupAvatar) {
        this.smallGroupAvatar = smallGroupAvatar;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public List<MemberInfo> getTeams() {
        return teams;
    }

    public void setTeams(List<MemberInfo> teams) {
        this.teams = teams;
    }

}
