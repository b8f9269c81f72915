/*
 * Teacher entry that adds a title and an external link string to the BaseRoleInfo fields, exposed
 * through plain getters and setters.
 */
package com.iflytek.elpmobile.pocket.ui.model;

public class HotTeacher extends BaseRoleInfo {
	private String externalLink;
	private String title;

	public String getExternalLink() {
		return externalLink;
	}

	public String getTitle() {
		return title;
	}

	public void setExternalLink(String externalLink) {
		this.externalLink = externalLink;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
