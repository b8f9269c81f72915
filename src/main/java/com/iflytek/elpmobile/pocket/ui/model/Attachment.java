/*
 * Serializable record of an attachment's id, creator id, URL, lession id and creation time, each
 * behind a plain getter and setter with no validation.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class Attachment implements Serializable {
	private String creatorId;
	private String url;
	/**
	 * Stored as a long, 0 until setCreateTime is called; nothing here fixes its unit.
	 */
	private long createTime;
	private String id;
	/**
	 * The accessors keep the lession spelling, so getLessionId and setLessionId are the names to
	 * use.
	 */
	private String lessionId;

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public String getId() {
		return id;
	}

	public String getLessionId() {
		return lessionId;
	}

	public String getUrl() {
		return url;
	}

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLessionId(String lessionId) {
		this.lessionId = lessionId;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
