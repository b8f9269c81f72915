/*
 * Maps subject codes to their display names. Each constant holds a code and a name. Enum constants
 * are single shared instances, so the setters change the value that every user of that constant
 * sees.
 */
package com.iflytek.elpmobile.framework.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 科目类型
 *
 */
public enum SubjectType implements Serializable{
	
	
	CHINESE("01", "语文"), MATH("02", "数学"), ENGLISH("03", "英语"), 
	PHYSICAL("05", "物理"), CHEMICAL("06", "化学"), 
	CREATURE("13", "生物"), SCIENCE("19", "科学");

	private String subjectCode;
	private String subjectName;
	
	private SubjectType(String code, String name){
		this.subjectCode = code;
		this.subjectName = name;
	}

	public String getSubjectCode() {
		return subjectCode;
	}

	public String getSubjectName() {
		return subjectName;
	}
	
	public void setSubjectCode(String code) {
		subjectCode = code;
	}
	
	public void setSubjectName(String name) {
		subjectName = name;
	}
	
	/**
	 * Scans all constants in order; "05" returns 物理. An unknown or null code returns the empty
	 * string rather than null.
	 */
	public static String getSubjectName(String code) {
		for (SubjectType type : SubjectType.values()) {
			if (TextUtils.equals(code, type.subjectCode)) {
				return type.subjectName;
			}
		}
		return "";
	}
}
