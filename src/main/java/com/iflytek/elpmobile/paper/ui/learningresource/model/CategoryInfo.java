/*
 * Forms a tree of knowledge-point categories: each node keeps its ids, name, level, type, correct
 * ratio and flags, and holds its child nodes in the categories list.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import java.util.ArrayList;

/**
 * 知识点分类model
 */

public class CategoryInfo {

	private String categoryId; // 分类id
	private String subjectId; // 科目id
	private String categoryName; // 分类名称
	private int categoryLevel = 0; // 分类级别
	private int categoryType = 0;
	private boolean hasChild = false; // 是否有子描述
	/**
	 * The float literal widens to the double 0.0, so an unset ratio reads as zero.
	 */
	private double correctRatio = 0.0f;
	/**
	 * hasChild and isExpand are plain flags with their own setters. Nothing here updates them when
	 * children are added or removed, so they reflect only what callers set.
	 */
	private boolean isExpand = false;
	private boolean hasCard = false;

	/**
	 * Starts as an empty list, so getCategories returns a non-null list unless setCategories is
	 * given null. The getter hands out this same list, so changes made by callers alter this
	 * node's children directly.
	 */
	private ArrayList<CategoryInfo> categories = new ArrayList<CategoryInfo>(); // 分类下面的子内容

	public ArrayList<CategoryInfo> getCategories() {
		return categories;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public int getCategoryLevel() {
		return categoryLevel;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public int getCategoryType() {
		return categoryType;
	}

	public double getCorrectRatio() {
		return this.correctRatio;
	}

	public boolean getHasChild() {
		return hasChild;
	}

	public boolean getIsExpand() {
		return isExpand;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public boolean isHasCard() {
		return hasCard;
	}

	public void setCategories(ArrayList<CategoryInfo> categories) {
		this.categories = categories;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryLevel(int categoryLevel) {
		this.categoryLevel = categoryLevel;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setCategoryType(int categoryType) {
		this.categoryType = categoryType;
	}

	public void setCorrectRatio(double correctRatio) {
		this.correctRatio = correctRatio;
	}

	public void setHasCard(boolean hasCard) {
		this.hasCard = hasCard;
	}

	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}

	public void setIsExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}
	
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}
}
