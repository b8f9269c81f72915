/*
 * Pairs each school subject with a numeric-string code and a display name, and finds a name from a
 * code.
 */
package com.iflytek.elpmobile.study.room.home.modle;

import android.text.TextUtils;

import java.io.Serializable;

public enum SubjectType implements Serializable{
	CHINESE("01", "语文"),
	MATH("02", "数学"),
	ENGLISH("03", "英语"),
	PHYSICAL("05", "物理"),
	CHEMICAL("06", "化学"),
	CREATURE("13", "生物"),
	GEOGRAPHY("14", "地理"),
	SCIENCE("19", "科学"),
	HISTORY("12", "历史"),
	POLITICS("27", "政治"),
	MORALITY_RULE("239","道德与法治");

	private String subjectCode;
	private String subjectName;

	private SubjectType(String subjectCode, String subjectName) {
		this.subjectCode = subjectCode;
		this.subjectName = subjectName;
	}

	public String getSubjectCode() {
		return subjectCode;
	}

	public String getSubjectName() {
		return subjectName;
	}

	/**
	 * Setters change the shared enum constant for the whole process, which also changes what the
	 * static lookup finds.
	 */
	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	
	/**
	 * Scans constants in declaration order with a null-tolerant compare; "05" returns "物理", while
	 * "5" or null returns "", since codes keep leading zeros.
	 */
	public static String getSubjectName(String subjectCode) {
        for (SubjectType subjectType : SubjectType.values()) {
            if (TextUtils.equals(subjectCode, subjectType.getSubjectCode())) {
                return subjectType.getSubjectName();
            }
        }
        return "";
	}
}
