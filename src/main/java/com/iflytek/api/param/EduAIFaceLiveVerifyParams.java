/*
 * Carries the inputs for a face verification run on video: the video as Base64 text or a URL, the
 * target database, an action list, request and business ids, liveness and QA flags, a score, a
 * topN count and a string map of extra parameters. Only extParams starts non-null. The actions,
 * ids and video fields stay null, and score and topN stay 0, until set. getExtParams returns the
 * stored map itself, so entries put through it are kept.
 */
package com.iflytek.api.param;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EduAIFaceLiveVerifyParams {

	/**
	 * Null until setActions is called; the setter stores the caller's list reference, so later
	 * changes to that list show through getActions.
	 */
	private List<String> actions;

	private String businessId;

	private String dbName;

	private boolean enableLive;

	private boolean enableQA;

	private String requestId;

	/**
	 * Reads 0.0f if never set, just as topN reads 0 and both flags read false.
	 */
	private float score;

	private int topN;

	private String videoBase64;

	private String videoUrl;

	private Map<String, String> extParams = new HashMap<>();

	public List<String> getActions() {
		return actions;
	}

	public String getBusinessId() {
		return businessId;
	}

	public String getDbName() {
		return dbName;
	}

	public Map<String, String> getExtParams() {
		return extParams;
	}

	public String getRequestId() {
		return requestId;
	}

	public float getScore() {
		return score;
	}

	public int getTopN() {
		return topN;
	}

	public String getVideoBase64() {
		return videoBase64;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public boolean isEnableLive() {
		return enableLive;
	}

	public boolean isEnableQA() {
		return enableQA;
	}

	public void setActions(List<String> actions) {
		this.actions = actions;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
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

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setTopN(int topN) {
		this.topN = topN;
	}

	public void setVideoBase64(String videoBase64) {
		this.videoBase64 = videoBase64;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
}
