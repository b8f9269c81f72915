/*
 * Serializable holder for one answer together with the identifiers of its topic; every field is a
 * String with a plain getter and setter and no checks.
 */
package com.iflytek.elpmobile.study.entities;

import java.io.Serializable;

/**
 * 原题答案  出  我的答案
 */
public class AnswerInfo implements Serializable {

	/**
	 * The sort, number and version values are kept as text, so sorting on them is by characters
	 * unless the caller parses them; for example, "10" sorts before "9".
	 */
	private String smallTopicSort;
	private String answer;
	private String topicId;
	private String topicNumber;
	private String topicSort;
	private String topicTypeId;
	private String topicVersion;

	public String getAnswer() {
		return answer;
	}

	public String getSmallTopicSort() {
		return smallTopicSort;
	}

	public String getTopicId() {
		return topicId;
	}

	public String getTopicNumber() {
		return topicNumber;
	}

	public String getTopicSort() {
		return topicSort;
	}

	public String getTopicTypeId() {
		return topicTypeId;
	}

	public String getTopicVersion() {
		return topicVersion;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setSmallTopicSort(String smallTopicSort) {
		this.smallTopicSort = smallTopicSort;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public void setTopicNumber(String topicNumber) {
		this.topicNumber = topicNumber;
	}

	public void setTopicSort(String topicSort) {
		this.topicSort = topicSort;
	}

	public void setTopicTypeId(String topicTypeId) {
		this.topicTypeId = topicTypeId;
	}

	public void setTopicVersion(String topicVersion) {
		this.topicVersion = topicVersion;
	}

}
