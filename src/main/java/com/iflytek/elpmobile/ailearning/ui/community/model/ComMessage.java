/*
 * Holds one community notification as a Serializable bean, with plain getters and setters over its
 * fields, plus a static helper that turns a JSON string into a Content object of text, image URLs
 * and file URLs. The helper needs no instance, builds its own Gson on each call and shares no
 * state.
 */
package com.iflytek.elpmobile.ailearning.ui.community.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.List;

@SuppressWarnings("serial")
public class ComMessage implements Serializable {
	private String boardId;
	private String commentDesc;// 回复的内容
	private String commentTitle;
	private String dynamicDesc;// 动态的内容
	private ExtraData extraData;
	private String iconUrl;// 被操作贴帖子内容的第一张图片的url
	private String id;
	private boolean isRead;
	private String messageId;
	private String name;
	private String notifyId;
	private long publicTime;// 创建时间 生命周期
	private String roleType;// 发起消息者的角色
	private int type; // 1 点赞 2回复 3禁言 4改名 5禁发贴（完全） 6禁发帖（置顶版块不可看）7踢出班级 8置顶 9授予该用户版主身份
						// 10.取消版主 11满星点赞（花） 12精华 13回帖加分
	private String userId;

	/**
	 * Score bonus details; both values are kept as strings, so any number arrives as text and is
	 * not checked.
	 */
	public static class ExtraData implements Serializable {
		public String addScore;
		public String addScoreInfo;
	}

	/**
	 * Returns null when json is null, and also when Gson throws, for example on malformed text or
	 * a JSON string where an object is expected; callers cannot tell these two cases apart.
	 */
	public static Content getContentFormJson(String json) {
		if (json == null)
			return null;
		Content content = null;

		// Final, transient and static fields are skipped, so only the three public instance fields
		// of Content are filled; keys with no matching field are ignored.
		GsonBuilder gsonb = new GsonBuilder()
				.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
				.serializeNulls();
		Gson gson = gsonb.create();
		try {
			content = gson.fromJson(json, Content.class);
		} catch (Exception e) {
			// 解析失败时返回 null
		}
		return content;
	}

	/**
	 * Filled by name from the keys content, images and files; a key missing from the JSON leaves
	 * its field null, not an empty list.
	 */
	public static class Content implements Serializable {
		public String content;
		public List<String> images;
		public List<String> files;
	}

	public String getBoardId() {
		return boardId;
	}

	public String getCommentDesc() {
		return commentDesc;
	}

	public String getCommentTitle() {
		return commentTitle;
	}

	public String getDynamicDesc() {
		return dynamicDesc;
	}

	public ExtraData getExtraData() {
		return extraData;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getId() {
		return id;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getName() {
		return name;
	}

	public String getNotifyId() {
		return notifyId;
	}

	public long getPublicTime() {
		return publicTime;
	}

	public String getRoleType() {
		return roleType;
	}

	public int getType() {
		return type;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setBoardId(String boardId) {
		this.boardId = boardId;
	}

	public void setCommentDesc(String commentDesc) {
		this.commentDesc = commentDesc;
	}

	public void setCommentTitle(String commentTitle) {
		this.commentTitle = commentTitle;
	}

	public void setDynamicDesc(String dynamicDesc) {
		this.dynamicDesc = dynamicDesc;
	}

	public void setExtraData(ExtraData extraData) {
		this.extraData = extraData;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNotifyId(String notifyId) {
		this.notifyId = notifyId;
	}

	public void setPublicTime(long publicTime) {
		this.publicTime = publicTime;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
