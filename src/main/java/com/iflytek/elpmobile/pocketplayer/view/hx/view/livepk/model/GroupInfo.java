/*
 * Serializable bean for a PK group, holding an id, a display name and an avatar URL through plain
 * getters and setters.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model;

import java.io.Serializable;

public class GroupInfo implements Serializable {
	private String id;
	private String groupName;
	private String avatarUrl;

	public GroupInfo() {
	}


	/**
	 * The avatar accessors read and write the avatarUrl field.
	 */
	public String getGroupAvatar() {
		return avatarUrl;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getId() {
		return id;
	}

	public void setGroupAvatar(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setId(String id) {
		this.id = id;
	}
}
