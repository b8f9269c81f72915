/*
 * Describes one section of a paper by its own code and name, the code and name of its question
 * type, a sort value and a subjective flag, all stored as given.
 */
package com.iflytek.elpmobile.framework.model;

import java.io.Serializable;

/**
 * The section a question belongs to: its category (question type) and its place in the paper.
 */
public class SectionInfo implements Serializable {
	private String categoryCode;
	private String categoryName;
	private String code;
	private String name;
	/**
	 * sort is 0 until it is set.
	 */
	private int sort;
	private boolean isSubjective;

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public boolean isSubjective() {
		return isSubjective;
	}

	/**
	 * The field keeps its is prefix while the accessors drop it, so a bean-style mapper sees the
	 * property as subjective, while one that reads fields uses isSubjective.
	 */
	public void setSubjective(boolean subjective) {
		isSubjective = subjective;
	}
}
