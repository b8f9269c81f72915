/*
 * Serializable state for one knowledge card: content, identifiers, knowledge point, the viewer's
 * like type and like/dislike counts, all through plain getters and setters.
 */
package com.iflytek.elpmobile.study.entities;

import java.io.Serializable;

public class CardDetails implements Serializable {

	/**
	 * Starts false, so a card counts as not honoured until setHasHonor(true) is called.
	 */
	private boolean hasHonor = false;

	private String knowledgeCardContent;

	private String knowledgeCardId;

	/**
	 * default "null"
	 */
	private String knowledgeCardLikeType = "null";

	private String knowledgeCardTitle;

	private String knowledgeCode;

	private String knowledgeName;

	/**
	 * 赞的数量
	 */
	private int likeCount = 0;

	/**
	 * 不喜欢的数量
	 */
	private int nlikeCount= 0;

	/**
	 * Returns the field directly; it is false for any card that never had it set.
	 */
	public boolean getHasHonor() {
		return hasHonor;
	}

	public String getKnowledgeCardContent() {
		return knowledgeCardContent;
	}

	public String getKnowledgeCardId() {
		return knowledgeCardId;
	}

	/**
	 * Until the setter runs this returns the four-character text "null", not a null reference, so
	 * checks for null or for an empty string both treat it as having a value.
	 */
	public String getKnowledgeCardLikeType() {
		return knowledgeCardLikeType;
	}

	public String getKnowledgeCardTitle() {
		return knowledgeCardTitle;
	}

	public String getKnowledgeCode() {
		return knowledgeCode;
	}

	public String getKnowledgeName() {
		return knowledgeName;
	}

	/**
	 * Both counts start at 0 and are only changed through their setters; nothing here keeps them
	 * consistent with the like type.
	 */
	public int getLikeCount() {
		return likeCount;
	}

	public int getNlikeCount() {
		return nlikeCount;
	}

	public void setHasHonor(boolean hasHonor) {
		this.hasHonor = hasHonor;
	}

	public void setKnowledgeCardContent(String knowledgeCardContent) {
		this.knowledgeCardContent = knowledgeCardContent;
	}

	public void setKnowledgeCardId(String knowledgeCardId) {
		this.knowledgeCardId = knowledgeCardId;
	}

	public void setKnowledgeCardLikeType(String knowledgeCardLikeType) {
		this.knowledgeCardLikeType = knowledgeCardLikeType;
	}

	public void setKnowledgeCardTitle(String knowledgeCardTitle) {
		this.knowledgeCardTitle = knowledgeCardTitle;
	}

	public void setKnowledgeCode(String knowledgeCode) {
		this.knowledgeCode = knowledgeCode;
	}

	public void setKnowledgeName(String knowledgeName) {
		this.knowledgeName = knowledgeName;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setNlikeCount(int nlikeCount) {
		this.nlikeCount = nlikeCount;
	}

}
