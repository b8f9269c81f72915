package com.iflytek.elpmobile.paper.ui.learningresource.model;

/**
 * @desc             试卷库
 */
public enum LibraryFilterType {
	/**
	 * 科目
	 */
	SUBJECT,
	
	/**
	 * 年级
	 */
	GRADE,
	
	/**
	 * 地区
	 */
	AREA
}
