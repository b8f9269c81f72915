/*
 * Plain mutable holder for a post being composed: title, body text, topic, a type string and the
 * pictures as decoded Bitmaps rather than paths or URLs, with a getter and setter for each.
 */
package com.iflytek.elpmobile.ailearning.ui.community.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class PostInfo implements Serializable {

	private String content;// 帖子内容

	/**
	 * Holds whatever list the caller set, with no copying.
	 */
	private List<Bitmap> pictures;// 上传的系列图片

	private String title;// 标题

	private String topic;// 发帖类型
	
	private String type;

	public String getContent() {
		return content;
	}

	public List<Bitmap> getPictures() {
		return pictures;
	}

	public String getTitle() {
		return title;
	}

	public String getTopic() {
		return topic;
	}

	public String getType() {
		return type;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPictures(List<Bitmap> pictures) {
		this.pictures = pictures;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}
	
	public void setType(String type) {
		this.type = type;
	}

}
