/*
 * Models an area with an id, a name and an optional parent area. Plain equality compares ids
 * alone, while equlaCity also matches the parents.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

/**
 * @desc             试卷库筛选Model
 */

public class AreaInfo {
	
	private String areaId;
	
	private String areaName;
	
	@Expose(deserialize = false, serialize = false)
	private AreaInfo areaParent;
	
	public boolean equals(Object object) {
		if (object != null && object instanceof AreaInfo) {
			AreaInfo area = (AreaInfo) object;
			return TextUtils.equals(area.areaId, getAreaId());
		}
		return false;
	}
	
	/**
	 * Requires equal ids first. If this area has a parent, the other's parent must have the same
	 * id; if not, the other must have no parent either. So two areas with id 5, under parents 1
	 * and 2, do not match.
	 */
	public boolean equlaCity(AreaInfo areaInfo) {
		if (equals(areaInfo)) {
			AreaInfo parent1 = areaInfo.getAreaParent();
			AreaInfo parent2 = getAreaParent();
			if (parent2 != null) {
				return parent2.equals(parent1);
			}
			if (parent1 == null) {
				return true;
			}
		}
		return false;
	}

	public String getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public AreaInfo getAreaParent() {
		return areaParent;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setAreaParent(AreaInfo areaParent) {
		this.areaParent = areaParent;
	}	
}
