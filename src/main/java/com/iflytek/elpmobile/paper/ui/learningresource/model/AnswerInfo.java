/*
 * Carries one answer record as a plain bean that is built with setters and turned into JSON by
 * toJsonString. The nested TopicBean holds the answered question's own details and is written as a
 * nested object under the topic key.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * @desc             答题记录
 */
public class AnswerInfo implements Serializable{

	private String answer;
	
	private int costTime;
	
	private String recommendId;
	
	private String sourceTopicId;
	
	private int subTopicSort;
	
	private TopicBean topic;
	
	private int topicSort;
	
	private int topicType;
	
	private int learnTopicType;
	
	/**
	 * Describes the answered question; when topic is set, toJsonString writes these four fields
	 * inside the topic object.
	 */
	public static class TopicBean implements Serializable{

		private String id;
		
		private boolean subjective;
		
		private int questionCount;
		
		private int seqNo;

		public String getId() {
			return id;
		}

		public int getQuestionCount() {
			return questionCount;
		}

		public int getSeqNo() {
			return seqNo;
		}

		public boolean isSubjective() {
			return subjective;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setQuestionCount(int questionCount) {
			this.questionCount = questionCount;
		}

		public void setSeqNo(int seqNo) {
			this.seqNo = seqNo;
		}

		public void setSubjective(boolean subjective) {
			this.subjective = subjective;
		}
	}

	public String getAnswer() {
		return answer;
	}

	public int getCostTime() {
		return costTime;
	}

	public int getLearnTopicType() {
		return learnTopicType;
	}

	public String getRecommendId() {
		return recommendId;
	}

	public String getSourceTopicId() {
		return sourceTopicId;
	}

	public int getSubTopicSort() {
		return subTopicSort;
	}

	public TopicBean getTopic() {
		return topic;
	}

	public int getTopicSort() {
		return topicSort;
	}

	public int getTopicType() {
		return topicType;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setCostTime(int costTime) {
		this.costTime = costTime;
	}

	public void setLearnTopicType(int learnTopicType) {
		this.learnTopicType = learnTopicType;
	}

	public void setRecommendId(String recommendId) {
		this.recommendId = recommendId;
	}

	public void setSourceTopicId(String sourceTopicId) {
		this.sourceTopicId = sourceTopicId;
	}

	public void setSubTopicSort(int subTopicSort) {
		this.subTopicSort = subTopicSort;
	}

	public void setTopic(TopicBean topic) {
		this.topic = topic;
	}

	public void setTopicSort(int topicSort) {
		this.topicSort = topicSort;
	}

	public void setTopicType(int topicType) {
		this.topicType = topicType;
	}

	/**
	 * Uses a default Gson, which takes keys from the field names and leaves out null fields. With
	 * only answer set to "A" and costTime to 12, the output holds answer and costTime plus each
	 * other int field as 0, and has no recommendId, sourceTopicId or topic key.
	 */
	public String toJsonString() {
		return new Gson().toJson(this);
	}
}
