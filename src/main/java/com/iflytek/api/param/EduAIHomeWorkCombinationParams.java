/*
 * Collects the inputs for combining homework pages: page images as Base64 text or URLs, phase and
 * subject codes, candidate page ids, a flag for returning image URLs, and a free-form ext map with
 * Object values. The candidate list and the ext map start empty; both image lists start null. The
 * boolean field is named isReturnImageUrl while its accessors are isReturnImageUrl() and
 * setReturnImageUrl. The setter needs no "this." because its parameter name differs from the
 * field.
 */
package com.iflytek.api.param;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EduAIHomeWorkCombinationParams {

	private List<String> candidatePageIdList = new ArrayList<>();
	private Map<String,Object> ext = new HashMap<>();
	/**
	 * Either image list may be left null; neither is checked against the other here.
	 */
	private List<String> imageBase64List;
	private List<String> imageUrlList;
	private String phaseCode;
	/**
	 * False unless setReturnImageUrl(true) is called.
	 */
	private boolean isReturnImageUrl = false;
	private String subjectCode;


	public List<String> getCandidatePageIdList() {
		return candidatePageIdList;
	}

	public Map<String, Object> getExt() {
		return ext;
	}

	public List<String> getImageBase64List() {
		return imageBase64List;
	}

	public List<String> getImageUrlList() {
		return imageUrlList;
	}

	public String getPhaseCode() {
		return phaseCode;
	}

	public String getSubjectCode() {
		return subjectCode;
	}

	public boolean isReturnImageUrl() {
		return isReturnImageUrl;
	}

	public void setCandidatePageIdList(List<String> candidatePageIdList) {
		this.candidatePageIdList = candidatePageIdList;
	}

	public void setExt(Map<String, Object> ext) {
		this.ext = ext;
	}

	public void setImageBase64List(List<String> imageBase64List) {
		this.imageBase64List = imageBase64List;
	}

	public void setImageUrlList(List<String> imageUrlList) {
		this.imageUrlList = imageUrlList;
	}

	public void setPhaseCode(String phaseCode) {
		this.phaseCode = phaseCode;
	}

	public void setReturnImageUrl(boolean returnImageUrl) {
		isReturnImageUrl = returnImageUrl;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}
}
