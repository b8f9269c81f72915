/*
 * Mutable holder for one piece of user content: toolbar type, comment id, text, picture paths or
 * bitmaps, message type, attached data and a font-style JSON string. All string fields start empty
 * rather than null.
 */
package com.iflytek.elpmobile.paper.utils;

import android.graphics.Bitmap;

import java.util.List;

public class ShitsInfor {
	
	/**
	 * Selects which toolbar the holder belongs to; COMMENT is the default.
	 */
	public enum ToolbarType {
		COMMENT,
		SHITS
	}
	/**
	 * Both lists are public and start as null until a caller assigns them.
	 */
	public List<Bitmap> pictures;
	public List<String> picturePaths;
	private ToolbarType toolbarType = ToolbarType.COMMENT;
	private String commentId = "";
	private String content = "";
	private String picturePath = "";
	private String messageType = ""; 
	private String attachData = "";
	private String fontStyleJson = "";
	
	public ToolbarType getToolbarType() {
		return toolbarType;
	}
	public void setToolbarType(ToolbarType toolbarType) {
		this.toolbarType = toolbarType;
	}
	public String getCommentId() {
		return commentId;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getPicturePath() {
		return picturePath;
	}
	public void setPicturePath(String picturePath) {
		this.picturePath = picturePath;
	}
	public String getMessageType() {
		return messageType;
	}
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	public String getAttachData() {
		return attachData;
	}
	public void setAttachData(String attachData) {
		this.attachData = attachData;
	}
	/**
	 * Returns the fontStyleJson field under a different name; no parsing is done here.
	 */
	public String getContentFontStyle() {
		return fontStyleJson;
	}
	public void setContentFontStyle(String fontStyleJson) {
		this.fontStyleJson = fontStyleJson;
	}
	
}
