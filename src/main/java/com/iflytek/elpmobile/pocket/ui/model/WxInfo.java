/*
 * Serializable bean pairing a code string with a teacher name; each accessor reads or writes one
 * field without checks.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class WxInfo implements Serializable {

	private String code;
	private String teacherName;

	public String getCode() {
		return this.code;
	}

	public String getTeacherName() {
		return this.teacherName;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

}
