/*
 * Holds the voice half of a combined verification: audio as Base64 text, as the audioBytes string
 * or as a URL, plus an encoding name, the database to search and a topN count. All fields start
 * null or 0.
 */
package com.iflytek.api.param;

public class EduAIMultiVoiceRequest {
	private String audioBase64;
	/**
	 * Holds a String, not a byte array.
	 */
	private String audioBytes;
	private String audioUrl;
	private String dbName;
	private String encoding;
	private int topN;


	public String getAudioBase64() {
		return audioBase64;
	}

	public String getAudioBytes() {
		return audioBytes;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public String getDbName() {
		return dbName;
	}

	public String getEncoding() {
		return encoding;
	}

	public int getTopN() {
		return topN;
	}

	public void setAudioBase64(String audioBase64) {
		this.audioBase64 = audioBase64;
	}

	public void setAudioBytes(String audioBytes) {
		this.audioBytes = audioBytes;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public void setTopN(int topN) {
		this.topN = topN;
	}
}
