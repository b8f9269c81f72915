/*
 * Serializable lesson report entry with a time window, sort order, title, URL and two flags for
 * generation and viewing, each set and read directly.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class LessonReport implements Serializable{

	/**
	 * beginTime and endTime are plain longs; nothing here checks that begin comes before end.
	 */
	private long beginTime;
	private long endTime;
	private boolean hasReportGened;
	private String id;
	/**
	 * Exposed through getReportUrl and setReportUrl rather than through accessors named after the
	 * field, so code that maps by field name sees lessonReportUrl.
	 */
	private String lessonReportUrl;
	private int sort;
	private String title;
	private boolean viewed;

	public long getBeginTime() {
		return beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getId() {
		return id;
	}

	public String getReportUrl() {
		return lessonReportUrl;
	}

	public int getSort() {
		return sort;
	}

	public String getTitle() {
		return title;
	}

	public boolean hasReportGened() {
		return hasReportGened;
	}

	public boolean isViewed() {
		return viewed;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setHasReportGened(boolean hasReportGened) {
		this.hasReportGened = hasReportGened;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setReportUrl(String lessonReportUrl) {
		this.lessonReportUrl = lessonReportUrl;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setViewed(boolean viewed) {
		this.viewed = viewed;
	}
}
