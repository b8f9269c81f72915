/*
 * Holds one marked answer record: the answer text, its score, a result string and a nested Topic
 * that describes the question; it is plain get/set state with no logic.
 */
package com.iflytek.elpmobile.study.entities;

/**
 * 原题答案
 */
public class AnswerRecordInfo {

	private static final long serialVersionUID = 0L;

	// 答案
	private String answer;
	// 分数
	private int    markScore;
	// 结果
	private String result;
	// 题
	private Topic  topic;

	public String getAnswer() {
		return answer;
	}

	public int getMarkScore() {
		return markScore;
	}

	public String getResult() {
		return result;
	}

	public Topic getTopic() {
		return topic;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setMarkScore(int markScore) {
		this.markScore = markScore;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setTopic(Topic topic) {
		this.topic = topic;
	}

	/**
	 * Topic is an inner (non-static) class, so each instance needs an enclosing AnswerRecordInfo;
	 * creating it by reflection without one is not possible.
	 */
	public class Topic {

		private static final long serialVersionUID = 0L;

        private String id;
		private int    questionCount;
		private int    seqNo;
		private int    subTopicSort;

		private boolean subjective;

		public String getId() {
			return id;
		}

		public int getQuestionCount() {
			return questionCount;
		}

		public int getSeqNo() {
			return seqNo;
		}

		public int getSubTopicSort() {
			return subTopicSort;
		}

		/**
		 * Uses the get prefix rather than is for the boolean, so bean-style tools look for
		 * getSubjective/setSubjective.
		 */
		public boolean getSubjective() {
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

		public void setSubTopicSort(int subTopicSort) {
			this.subTopicSort = subTopicSort;
		}

		public void setSubjective(boolean subjective) {
			this.subjective = subjective;
		}
	}

}
