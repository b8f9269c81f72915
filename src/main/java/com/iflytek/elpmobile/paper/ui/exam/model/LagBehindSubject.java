/*
 * Plain serializable holder for one subject's name, score, level and analysis text, filled and
 * read only through its getters and setters.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import java.io.Serializable;

public class LagBehindSubject implements Serializable{
	/**
	 * Fixed so that serialized instances keep matching this class while its fields stay the same.
	 */
	private static final long serialVersionUID = -4408761490602621191L;
	private String subjectName;
	private float score;
	private String subjectLevel;
	private String subjectAnalysis;
	public float getScore() {
		return score;
	}
	public String getSubjectAnalysis() {
		return subjectAnalysis;
	}
	public String getSubjectLevel() {
		return subjectLevel;
	}
	public String getSubjectName() {
		return subjectName;
	}
	public void setScore(float score) {
		this.score = score;
	}
	public void setSubjectAnalysis(String subjectAnalysis) {
		this.subjectAnalysis = subjectAnalysis;
	}
	public void setSubjectLevel(String subjectLevel) {
		this.subjectLevel = subjectLevel;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	
	
}
