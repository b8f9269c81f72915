/*
 * Summarizes one student's progress on a homework: the per-sub-question AnswerRecordDetail list,
 * completion and correct counts, class ranks, the class average score, timestamps and time costs.
 * AvgTimeCostBean splits a duration into hour, minute and second fields and is reused for both the
 * average and the total time cost. Every member is a plain getter or setter over a private field.
 * Counts such as completeTopicCount and totalCount are therefore stored as given rather than
 * computed from the lists.
 */
package com.iflytek.elpmobile.framework.ui.study.model;

import java.io.Serializable;
import java.util.List;

public class AnswerRecordInfo implements Serializable{
    /**
     * Holds a duration as three separate integers with no normalisation here, so a setter given 90
     * seconds keeps 90 rather than carrying into minutes.
     */
    public static class AvgTimeCostBean  implements Serializable{
		private int hour;
		private int minute;
		private int second;
		/**
		 * 小时
		 */
		public int getHour() {
			return hour;
		}
		/**
		 * 分钟
		 */
		public int getMinute() {
			return minute;
		}
		/**
		 * 秒
		 */
		public int getSecond() {
			return second;
		}
		public void setHour(int hour) {
			this.hour = hour;
		}
		public void setMinute(int minute) {
			this.minute = minute;
		}
		public void setSecond(int second) {
			this.second = second;
		}
    	
    }
	/**
	 * Null until set. The setter keeps the caller's list reference without copying, so later
	 * changes to that list show through the getter.
	 */
	private List<AnswerRecordDetail> answerRecordDetails;
	private AvgTimeCostBean avgTimeCost;
	private double clazzAvgScore;
	/**
	 * Typed as Object, so callers must check the runtime type before using it as a number or a
	 * string.
	 */
	private Object completeRate;
	private int completeTopicCount;
	/**
	 * Sequence numbers of completed questions. Nothing here ties the list's size to
	 * completeTopicCount, so the two can disagree if they are set from different sources.
	 */
	private List<Integer> completedTopicSeqNOs;
	private int correctRateRank;
	private int correctTopicCount;
	private String createTime;
	/**
	 * Typed as Object like completeRate, and so is submitTime below, while createTime and
	 * updateTime are strings.
	 */
	private Object scoringRate;
	private Object submitTime;
	private int submitTimeRank;
	private int totalCount;
	private AvgTimeCostBean totalTimeCost;
	private String updateTime;
	private int wasteTime;
	/**
	 * Defaults to false until setSubmitted is called.
	 */
	private boolean submitted;
	/**
	 * 小题作答记录
	 */
	public List<AnswerRecordDetail> getAnswerRecordDetails() {
		return answerRecordDetails;
	}
	/**
	 * 平均耗时
	 */
	public AvgTimeCostBean getAvgTimeCost() {
		return avgTimeCost;
	}
	/**
	 * 全班平均分
	 */
	public double getClazzAvgScore() {
		return clazzAvgScore;
	}
	/**
	 * 完成度
	 */
	public Object getCompleteRate() {
		return completeRate;
	}
	/**
	 * 已完成题目数
	 */
	public int getCompleteTopicCount() {
		return completeTopicCount;
	}
	/**
	 * 已完成题目序号
	 */
	public List<Integer> getCompletedTopicSeqNOs() {
		return completedTopicSeqNOs;
	}
	/**
	 * 正确率班级排名
	 */
	public int getCorrectRateRank() {
		return correctRateRank;
	}
	/**
	 * 正确题目数
	 */
	public int getCorrectTopicCount() {
		return correctTopicCount;
	}
	/**
	 * 创建时间
	 */
	public String getCreateTime() {
		return createTime;
	}
	/**
	 * 得分率
	 */
	public Object getScoringRate() {
		return scoringRate;
	}
	/**
	 * 提交时间
	 */
	public Object getSubmitTime() {
		return submitTime;
	}
	/**
	 * 提交时间班级排名
	 */
	public int getSubmitTimeRank() {
		return submitTimeRank;
	}
	/**
	 * 题目总数
	 */
	public int getTotalCount() {
		return totalCount;
	}
	/**
	 * 总耗时
	 */
	public AvgTimeCostBean getTotalTimeCost() {
		return totalTimeCost;
	}
	/**
	 * 更新时间
	 */
	public String getUpdateTime() {
		return updateTime;
	}
	/**
	 * 浪费时间
	 */
	public int getWasteTime() {
		return wasteTime;
	}
	public boolean isSubmitted() {
		return submitted;
	}
	public void setAnswerRecordDetails(List<AnswerRecordDetail> answerRecordDetails) {
		this.answerRecordDetails = answerRecordDetails;
	}
	public void setAvgTimeCost(AvgTimeCostBean avgTimeCost) {
		this.avgTimeCost = avgTimeCost;
	}
	public void setClazzAvgScore(double clazzAvgScore) {
		this.clazzAvgScore = clazzAvgScore;
	}
	public void setCompleteRate(Object completeRate) {
		this.completeRate = completeRate;
	}
	public void setCompleteTopicCount(int completeTopicCount) {
		this.completeTopicCount = completeTopicCount;
	}
	public void setCompletedTopicSeqNOs(List<Integer> completedTopicSeqNOs) {
		this.completedTopicSeqNOs = completedTopicSeqNOs;
	}
	public void setCorrectRateRank(int correctRateRank) {
		this.correctRateRank = correctRateRank;
	}
	public void setCorrectTopicCount(int correctTopicCount) {
		this.correctTopicCount = correctTopicCount;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setScoringRate(Object scoringRate) {
		this.scoringRate = scoringRate;
	}
	public void setSubmitTime(Object submitTime) {
		this.submitTime = submitTime;
	}
	public void setSubmitTimeRank(int submitTimeRank) {
		this.submitTimeRank = submitTimeRank;
	}
	public void setSubmitted(boolean submitted) {
		this.submitted = submitted;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public void setTotalTimeCost(AvgTimeCostBean totalTimeCost) {
		this.totalTimeCost = totalTimeCost;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public void setWasteTime(int wasteTime) {
		this.wasteTime = wasteTime;
	}
	
	
}
