/*
 * Carries the inputs for enrolling a face into a named database: the image as inline data or a
 * URL, a string map of properties, a liveness flag and extra string parameters. Both maps start
 * empty rather than null, so callers can add entries through getProps() and getExtParams()
 * directly. setProps and setExtParams swap in the given map object as is, null included.
 */
package com.iflytek.api.param;

import java.util.HashMap;
import java.util.Map;

public class EduAIFaceEnrollParams {

	private String dbName;

	private String image;

	private String imageUrl;

	private Map<String, String> props = new HashMap<>();

	private boolean enableLive = false;

	private Map<String, String> extParams = new HashMap<>();

	public String getDbName() {
		return dbName;
	}

	public Map<String, String> getExtParams() {
		return extParams;
	}

	public String getImage() {
		return image;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public Map<String, String> getProps() {
		return props;
	}

	public boolean isEnableLive() {
		return enableLive;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public void setEnableLive(boolean enableLive) {
		this.enableLive = enableLive;
	}

	public void setExtParams(Map<String, String> extParams) {
		this.extParams = extParams;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setProps(Map<String, String> props) {
		this.props = props;
	}
}
