/*
 * Groups knowledge cards with a finished count and a total count; the counts are stored separately
 * and are not derived from the list.
 */
package com.iflytek.elpmobile.study.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomKnowledgeCard implements Serializable {

	/**
	 * 完成数量
	 */
	private int finishCount = 0;
	
	/**
	 * 卡片总数
	 */
	private int totalCount = 0;
	
	/**
	 * 知识点
	 */
	private ArrayList<CardDetails> knowledgesCards = new ArrayList<CardDetails>();

	/**
	 * finishCount and totalCount are not checked against each other or against
	 * knowledgesCards.size(); for example, 3 of 10 may be stored with an empty list.
	 */
	public int getFinishCount() {
		return finishCount;
	}

	/**
	 * Returns the live list, so adding to it changes this object; the setter can replace it,
	 * including with null.
	 */
	public ArrayList<CardDetails> getKnowledgesCards() {
		return knowledgesCards;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setFinishCount(int finishCount) {
		this.finishCount = finishCount;
	}

	public void setKnowledgesCards(ArrayList<CardDetails> knowledgesCards) {
		this.knowledgesCards = knowledgesCards;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
