/*
 * Holds the role, avatar path and VIP flag as plain fields with getters and setters.
 */
package com.iflytek.elpmobile.paper.model;

public class PKJsParams {
	//传入的用户类型，值为false对应于学生端，值为true对应于家长端
	private boolean isParent;
	//传入的头像路径
	private String userAvatar;
	
	private boolean isVip;
	/**
	 * The role type is the isParent flag under another name, so true means the parent side.
	 */
	public boolean getRoleType() {
		return isParent;
	}
	public String getUserAvatar() {
		return userAvatar;
	}
	public boolean isVip() {
		return isVip;
	}
	public void setRoleType(boolean roleType) {
		this.isParent = roleType;
	}
	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}
	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}
}
