/*
 * Carries the inputs for a face verification on one still image, given as inline data or a URL,
 * against a named database. It also holds liveness and QA flags, a score, a topN count and extra
 * string parameters. It mirrors EduAIFaceLiveVerifyParams but has no actions or request and
 * business ids, and takes an image instead of video.
 */
package com.iflytek.api.param;

import java.util.HashMap;
import java.util.Map;

public class EduAIFaceVerifyParams {

	private String dbName;

	private boolean enableLive;

	private boolean enableQA;

	private String image;

	private String imageUrl;

	private float score;

	private int topN;

	/**
	 * The only field created non-null; setExtParams replaces it with whatever map it is given.
	 */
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

	public float getScore() {
		return score;
	}

	public int getTopN() {
		return topN;
	}

	public boolean isEnableLive() {
		return enableLive;
	}

	public boolean isEnableQA() {
		return enableQA;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public void setEnableLive(boolean enableLive) {
		this.enableLive = enableLive;
	}

	public void setEnableQA(boolean enableQA) {
		this.enableQA = enableQA;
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

	public void setScore(float score) {
		this.score = score;
	}

	public void setTopN(int topN) {
		this.topN = topN;
	}
}
