/*
 * Serializable bean for a PK team: id, name, large and small avatar URLs, credit, level and
 * whether it is the user's own team.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model;

import java.io.Serializable;

public class TeamInfo implements Serializable {
	private String id;
	private boolean myTeam;
	/**
	 * Starts at 0 until setLevel is called.
	 */
	private int level = 0;
	private String groupAvatar;
	private String smallGroupAvatar;
	private String groupName;
	/**
	 * Credit is kept as text, not a number, so callers must parse it before doing arithmetic.
	 */
	private String credit;

	public TeamInfo() {
	}

	public String getCredit() {
		return credit;
	}

	public String getGroupAvatar() {
		return groupAvatar;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getId() {
		return id;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * This boolean getter is named with get rather than is.
	 */
	public boolean getMyTeam() {
		return myTeam;
	}

	public String getSmallGroupAvatar() {
		return smallGroupAvatar;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public void setGroupAvatar(String groupAvatar) {
		this.groupAvatar = groupAvatar;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMyTeam(boolean myTeam) {
		this.myTeam = myTeam;
	}
}
