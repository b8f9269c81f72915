/*
 * Holds an area's id, name and code as strings behind plain accessors, all null until set.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

/**
 * Being Serializable lets the three strings travel through standard Java object serialization.
 */
public class AreaInfo implements Serializable{

	private String areaId;
	private String areaName;
	private String areaCode;

	public String getAreaCode() {
		return areaCode;
	}
	public String getAreaId() {
		return areaId;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
