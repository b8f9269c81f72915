/*
 * Homework record for a lesson holding ids, subject, question count, time spent, answer and
 * analysis URLs and an int status; the class only stores these values and does no validation.
 */
package com.iflytek.elpmobile.pocket.ui.model;

public class LessionHomework {
	/**
	 * Named status values 0, 1 and 2; nothing here ties the status field to them, and a fresh
	 * object reads status 0, which equals NOT_ASSIGN.
	 */
	public static final int NOT_ASSIGN = 0;
	public static final int NOT_FULFILL = 1;
	public static final int FULFILL = 2;
	private String homeworkId;
	private String homeworkType;
	/**
	 * Plain int with no unit or range check; it defaults to 0 until set.
	 */
	private int costTime;
	private String paperId;
	private int status;
	private String studentAnalysisUrl;
	private String studentAnswerUrl;
	private String subjectId;
	private String subjectName;
	private int totalCount;
	private String topicpackageId;

	public int getCostTime() {
		return costTime;
	}

	public String getHomeworkId() {
		return homeworkId;
	}

	public String getHomeworkType() {
		return homeworkType;
	}

	public String getPaperId() {
		return paperId;
	}

	public int getStatus() {
		return status;
	}

	public String getStudentAnalysisUrl() {
		return studentAnalysisUrl;
	}

	public String getStudentAnswerUrl() {
		return studentAnswerUrl;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public String getTopicpackageId() {
		return topicpackageId;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setCostTime(int costTime) {
		this.costTime = costTime;
	}

	public void setHomeworkId(String homeworkId) {
		this.homeworkId = homeworkId;
	}

	public void setHomeworkType(String homeworkType) {
		this.homeworkType = homeworkType;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	/**
	 * Stores the value as given, even a number outside the constants above, so callers comparing
	 * it against them must handle any other number themselves.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public void setStudentAnalysisUrl(String studentAnalysisUrl) {
		this.studentAnalysisUrl = studentAnalysisUrl;
	}

	public void setStudentAnswerUrl(String studentAnswerUrl) {
		this.studentAnswerUrl = studentAnswerUrl;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public void setTopicpackageId(String topicpackageId) {
		this.topicpackageId = topicpackageId;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
