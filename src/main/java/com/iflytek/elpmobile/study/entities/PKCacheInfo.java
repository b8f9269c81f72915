/*
 * Pairs a PK id with a recorded time, both kept as unchecked strings.
 */
package com.iflytek.elpmobile.study.entities;

public class PKCacheInfo {

	/**
	 * 记录时间
	 */
	private String date;

	/**
	 * pk id
	 */
	private String pkId;

	public String getDate() {
		return date;
	}

	public String getPkId() {
		return pkId;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

}
