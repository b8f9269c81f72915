/*
 * Holds the face half of a combined face-and-voice verification: the image as Base64 text or a
 * URL, the database to search, liveness and QA flags, a score and a topN count. It has no
 * extra-parameter map, and every field starts at its Java default of null, false or 0.
 * EduAIMultiVerifyParams pairs one of these with an EduAIMultiVoiceRequest.
 */
package com.iflytek.api.param;

public class EduAIMultiFaceRequest {
	private String dbName;
	private boolean enableLive;
	private boolean enableQA;
	private String imageBase64;
	private String imageUrl;
	private float score;
	private int topN;


	public String getDbName() {
		return dbName;
	}

	public String getImageBase64() {
		return imageBase64;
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

	public void setImageBase64(String imageBase64) {
		this.imageBase64 = imageBase64;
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
