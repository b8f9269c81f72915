/*
 * Holds one student's answer record for a single sub-question of a homework: the answer text,
 * score, teacher comment, time spent and class-wide averages. A nested TopicBean identifies the
 * question by id, sequence number and sort order. All state lives in private fields reached
 * through plain getters and setters with no validation or derived values, so a getter returns
 * exactly what its setter last received.
 */
package com.iflytek.elpmobile.framework.ui.study.model;

import java.io.Serializable;

/**
 * Implements Serializable, so every field type must itself be serializable. That is why the nested
 * TopicBean also implements it, and adding a non-serializable field would make serializing a whole
 * record fail.
 */
public class AnswerRecordDetail implements Serializable{
	
    /**
     * Describes the question a record belongs to. It is static so it can be created and serialized
     * without an enclosing AnswerRecordDetail instance.
     */
    public static class TopicBean implements Serializable{
    	private String id;
    	private int questionCount;
    	private int seqNo;
    	private int subTopicSort;
    	private boolean subjective;
		/**
		 * 小题ID
		 */
    	public String getId() {
			return id;
		}
		public int getQuestionCount() {
			return questionCount;
		}
		/**
		 * 小题序列号
		 */
		public int getSeqNo() {
			return seqNo;
		}
		public int getSubTopicSort() {
			return subTopicSort;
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
		public void setSubTopicSort(int subTopicSort) {
			this.subTopicSort = subTopicSort;
		}
		public void setSubjective(boolean subjective) {
			this.subjective = subjective;
		}
    	
    }

	private String adapteTopicPackageId;
	private String answer;
	/**
	 * The class average and correct ratio are stored as received, with no rounding or range check.
	 */
	private double clazzAvaMarkScore;
	private double clazzCorrectRatio;
	private String clazzId;
	private String comment;
	private int costTime;
	private String homeworkId;
	/**
	 * The explicit false matches the boolean default, so a record whose setter is never called
	 * reads as not raised.
	 */
	private boolean isHandup=false;
	private double markScore;
	private String result;
	/**
	 * Stays null until setTopic is called, so callers of getTopic must allow for a missing topic.
	 */
	private TopicBean topic;
	private String userId;
	private String userName;
	/**
	 * 自适应作业包
	 */
	public String getAdapteTopicPackageId() {
		return adapteTopicPackageId;
	}
	public String getAnswer() {
		return answer;
	}
	/**
	 * 全班平均分
	 */
	public double getClazzAvaMarkScore() {
		return clazzAvaMarkScore;
	}
	/**
	 * 全班平均正确率
	 */
	public double getClazzCorrectRatio() {
		return clazzCorrectRatio;
	}
	/**
	 * 班级ID
	 */
	public String getClazzId() {
		return clazzId;
	}
	/**
	 * 老师评语
	 */
	public String getComment() {
		return comment;
	}
	/**
	 * 耗时
	 */
	public int getCostTime() {
		return costTime;
	}
	/**
	 * 作答记录归属作业
	 */
	public String getHomeworkId() {
		return homeworkId;
	}
	/**
	 * 是否举手 
	 */
	public boolean getIsHandup() {
		return isHandup;
	}
	/**
	 * 本题得分
	 */
	public double getMarkScore() {
		return markScore;
	}
	/**
	 * 本题正确性
	 */
	public String getResult() {
		return result;
	}
	public TopicBean getTopic() {
		return topic;
	}
	/**
	 * 答题学生ID
	 */
	public String getUserId() {
		return userId;
	}
	/**
	 * 答题学生姓名
	 */
	public String getUserName() {
		return userName;
	}
	public void setAdapteTopicPackageId(String adapteTopicPackageId) {
		this.adapteTopicPackageId = adapteTopicPackageId;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public void setClazzAvaMarkScore(double clazzAvaMarkScore) {
		this.clazzAvaMarkScore = clazzAvaMarkScore;
	}
	public void setClazzCorrectRatio(double clazzCorrectRatio) {
		this.clazzCorrectRatio = clazzCorrectRatio;
	}
	public void setClazzId(String clazzId) {
		this.clazzId = clazzId;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public void setCostTime(int costTime) {
		this.costTime = costTime;
	}
	public void setHomeworkId(String homeworkId) {
		this.homeworkId = homeworkId;
	}
	public void setIsHandup(boolean isHandup) {
		this.isHandup = isHandup;
	}
	public void setMarkScore(double markScore) {
		this.markScore = markScore;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public void setTopic(TopicBean topic) {
		this.topic = topic;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	
}
