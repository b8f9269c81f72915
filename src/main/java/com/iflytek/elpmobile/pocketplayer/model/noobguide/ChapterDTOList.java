/*
 * Holds one chapter of a resource tree: a code, a name, an expand flag and the sections under it.
 * Each section in turn holds subjects, and each subject holds resource models. The accessors are
 * plain getters and setters with no checks, so the section list stays null until it is set.
 */
package com.iflytek.elpmobile.pocketplayer.model.noobguide;

import java.io.Serializable;
import java.util.ArrayList;

public class ChapterDTOList implements Serializable {

	private String code;

	/**
	 * 子资源列表
	 */
	private ArrayList<LmsResourcesSection> lmsResourcesSectionList;

	private String name;

	/**
	 * 展开状态
	 */
	private boolean expandStatus;

	public String getCode() {
		return code;
	}

	public ArrayList<LmsResourcesSection> getLmsResourcesSectionList() {
		return lmsResourcesSectionList;
	}

	public String getName() {
		return name;
	}

	public boolean isExpandStatus() {
		return expandStatus;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setExpandStatus(boolean expandStatus) {
		this.expandStatus = expandStatus;
	}

	public void setLmsResourcesSectionList(
			ArrayList<LmsResourcesSection> lmsResourcesSectionList) {
		this.lmsResourcesSectionList = lmsResourcesSectionList;
	}

	public void setName(String name) {
		this.name = name;
	}
}
