package com.iflytek.elpmobile.framework.model;

import java.io.Serializable;

/**
 * One stretch of time spent on a topic: opened at startTime, closed at endTime (0 while open).
 */
public class UserTopicPracticeTimeInfo implements Serializable {
	private long startTime;
	private long endTime;

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
