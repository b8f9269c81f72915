/*
 * Serializable bean for one PK member: id, name, avatar, credit and pendant, plus a check on
 * whether the member is the signed-in user.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;

import java.io.Serializable;

public class MemberInfo implements Serializable {
	private String userId;
	private String userName;
	private String avatar;
	private int credit;
	private String pendant;
	private boolean me;

	public MemberInfo() {
	}

	public String getAvatar() {
		return avatar;
	}

	public int getCredit() {
		return credit;
	}

	public String getPendant() {
		return pendant;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Computed on every call by comparing userId with the userId held by the KDKTManager
	 * singleton; the me field stored by setMe is not read here, and TextUtils.equals returns true
	 * when both ids are null.
	 */
	public boolean isMe() {
		return TextUtils.equals(userId, KDKTManager.getInstance().userId);
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCredit(int credit) {
		this.credit = credit;
	}

	public void setMe(boolean me) {
		this.me = me;
	}

	public void setPendant(String pendant) {
		this.pendant = pendant;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
