/*
 * Plain bean holding two string ids, an online service group id and an online service id; unlike
 * its neighbours it is not Serializable, and it does no checks.
 */
package com.iflytek.elpmobile.pocket.ui.model;

public class ZcConfig {
	private String onlineServiceGroupId;
	private String onlineServiceId;

	public String getOnlineServiceGroupId() {
		return this.onlineServiceGroupId;
	}

	public String getOnlineServiceId() {
		return this.onlineServiceId;
	}

	public void setOnlineServiceGroupId(String onlineServiceGroupId) {
		this.onlineServiceGroupId = onlineServiceGroupId;
	}

	public void setOnlineServiceId(String onlineServiceId) {
		this.onlineServiceId = onlineServiceId;
	}

}
