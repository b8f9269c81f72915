/*
 * Holds a question's best answers in two parallel forms: a list of BestAnswer records and a plain
 * list of URLs. Nothing here keeps the two lists the same length or order; whoever fills them
 * decides that.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import java.util.List;

public class NBStudentAnswer {
	private List<BestAnswer> bestAnswers;
	private List<String> bestAnswerUrls;
	
	public List<String> getBestAnswerUrls() {
		return bestAnswerUrls;
	}
	public void setBestAnswerUrls(List<String> bestAnswerUrls) {
		this.bestAnswerUrls = bestAnswerUrls;
	}
	public List<BestAnswer> getBestAnswers() {
		return bestAnswers;
	}
	public void setBestAnswers(List<BestAnswer> bestAnswers) {
		this.bestAnswers = bestAnswers;
	}
	/**
	 * One best answer, carrying a full URL, a relative URL, the user id it belongs to and a
	 * source-info string, each stored exactly as set.
	 */
	public static class BestAnswer{
		private String url;
		private String userId;
		private String relativeUrl;
		private String sourceInfo;
		public String getRelativeUrl() {
			return relativeUrl;
		}
		public String getSourceInfo() {
			return sourceInfo;
		}
		public String getUrl() {
			return url;
		}
		public String getUserId() {
			return userId;
		}
		public void setRelativeUrl(String relativeUrl) {
			this.relativeUrl = relativeUrl;
		}
		public void setSourceInfo(String sourceInfo) {
			this.sourceInfo = sourceInfo;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public void setUserId(String userId) {
			this.userId = userId;
		}
	}
	
}
