/*
 * Holds a set of topic options: publish time, level and forbid flags, a page index, a prefix and
 * two int show switches. Only the time and the boolean flags have getters.
 */
package com.iflytek.elpmobile.paper.model;

public class TopicParseParams {
	// 时间
	private long publicTime;

	private boolean isHigh;

	/**
	 * Starts as "android" and has no setter, so every instance carries that value.
	 */
	private String platform = "android";

	private String prefix;

	private boolean isForbidEA;

	private boolean isForbidAnalysis;

	private int pageIndex;
	
	//是封面
	private int needShowCover;
	
	//是解析
	private int needShowAnalysis;
	
	public long getPublicTime() {
		return publicTime;
	}

	public boolean isForbidAnalysis() {
		return isForbidAnalysis;
	}

	public boolean isForbidEA() {
		return isForbidEA;
	}
	public boolean isHigh() {
		return isHigh;
	}

	public void setForbidAnalysis(boolean isForbidAnalysis) {
		this.isForbidAnalysis = isForbidAnalysis;
	}

	public void setForbidEA(boolean isForbidEA) {
		this.isForbidEA = isForbidEA;
	}
	public void setHigh(boolean isHigh) {
		this.isHigh = isHigh;
	}
	
	/**
	 * Both show switches are ints, not booleans, and are 0 until set.
	 */
	public void setNeedShowAnalysis(int needShowAnalysis) {
		this.needShowAnalysis = needShowAnalysis;
	}

	public void setNeedShowCover(int needShowCover) {
		this.needShowCover = needShowCover;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public void setPublicTime(long publicTime) {
		this.publicTime = publicTime;
	}

	
}
