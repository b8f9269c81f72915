/*
 * Holds one answer record as a serializable bean: its name and times, the user's score, counts of
 * topics done and correct, class ranks and average, lists of points and per-topic details. Every
 * field is set and read through a plain setter and getter with no checks or derived values, so the
 * object carries exactly what the caller put in. The nested AvgTimeCostBean splits a duration into
 * hour, minute and second and backs both the average and the total time cost.
 */
package com.iflytek.elpmobile.study.common.study.model;

import com.iflytek.elpmobile.framework.ui.study.model.AnswerRecordDetail;

import java.io.Serializable;
import java.util.List;

/**
 * 答案记录信息
 */
public class AnswerRecordInfo implements Serializable{

    private String createTime;
    private String answerRecordName;
    private AvgTimeCostBean avgTimeCost;
    /**
     * The user's score is kept as text, while the class average below is a double, so the two must
     * be converted to one type before they are compared.
     */
    private String myscore;


    /**
     * These three counts are independent ints; nothing here keeps correct ≤ complete ≤ total, and
     * any rate worked out from them must check totalCount for zero first.
     */
    private int totalCount;
    private int completeTopicCount;
    private int correctTopicCount;
    private boolean submitted;
    /**
     * Typed as Object so any value can be stored; readers must check the runtime type before
     * casting, and each is null until set.
     */
    private Object submitTime;
    private String updateTime;

    private AvgTimeCostBean totalTimeCost;
    private Object completeRate;
    private Object scoringRate;
    private int wasteTime;
    /**
     * Both ranks default to 0 when never set, so 0 cannot be told apart from a missing rank.
     */
    private int correctRateRank;
    private int submitTimeRank;
    private double clazzAvgScore;
    /**
     * All list fields start as null, not empty, so callers must null-check before iterating.
     */
    private List<String> goodPoints;
    private List<String> badPoints;
    private List<String> commonPoints;
    private List<AnswerRecordDetail> answerRecordDetails;
    /**
     * Not kept in step with completeTopicCount; the list size and the count can differ.
     */
    private List<Integer> completedTopicSeqNOs;


    public String getCreateTime() {
        return createTime;
    }

    public String getAnswerRecordName() {
        return answerRecordName;
    }

    public AvgTimeCostBean getAvgTimeCost() {
        return avgTimeCost;
    }

    public String getMyscore() {
        return myscore;
    }


    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }


    public void setAnswerRecordName(String answerRecordName) {
        this.answerRecordName = answerRecordName;
    }


    public void setAvgTimeCost(AvgTimeCostBean avgTimeCost) {
        this.avgTimeCost = avgTimeCost;
    }


    public void setMyscore(String myscore) {
        this.myscore = myscore;
    }



    public List<AnswerRecordDetail> getAnswerRecordDetails() {
        return answerRecordDetails;
    }


    /**
     * Stores the caller's list reference itself, so later changes made through that reference show
     * through the getter.
     */
    public void setAnswerRecordDetails(List<AnswerRecordDetail> answerRecordDetails) {
        this.answerRecordDetails = answerRecordDetails;
    }


    public int getTotalCount() {
        return totalCount;
    }

    public int getCompleteTopicCount() {
        return completeTopicCount;
    }

    public List<Integer> getCompletedTopicSeqNOs() {
        return completedTopicSeqNOs;
    }

    public int getCorrectTopicCount() {
        return correctTopicCount;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public Object getSubmitTime() {
        return submitTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public AvgTimeCostBean getTotalTimeCost() {
        return totalTimeCost;
    }

    public Object getCompleteRate() {
        return completeRate;
    }

    public Object getScoringRate() {
        return scoringRate;
    }

    public int getWasteTime() {
        return wasteTime;
    }

    public int getCorrectRateRank() {
        return correctRateRank;
    }

    public int getSubmitTimeRank() {
        return submitTimeRank;
    }

    public double getClazzAvgScore() {
        return clazzAvgScore;
    }

    public List<String> getGoodPoints() {
        return goodPoints;
    }

    public List<String> getBadPoints() {
        return badPoints;
    }

    public List<String> getCommonPoints() {
        return commonPoints;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setCompleteTopicCount(int completeTopicCount) {
        this.completeTopicCount = completeTopicCount;
    }

    public void setCompletedTopicSeqNOs(List<Integer> completedTopicSeqNOs) {
        this.completedTopicSeqNOs = completedTopicSeqNOs;
    }

    public void setCorrectTopicCount(int correctTopicCount) {
        this.correctTopicCount = correctTopicCount;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public void setSubmitTime(Object submitTime) {
        this.submitTime = submitTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setTotalTimeCost(AvgTimeCostBean totalTimeCost) {
        this.totalTimeCost = totalTimeCost;
    }

    public void setCompleteRate(Object completeRate) {
        this.completeRate = completeRate;
    }

    public void setScoringRate(Object scoringRate) {
        this.scoringRate = scoringRate;
    }

    public void setWasteTime(int wasteTime) {
        this.wasteTime = wasteTime;
    }

    public void setCorrectRateRank(int correctRateRank) {
        this.correctRateRank = correctRateRank;
    }

    public void setSubmitTimeRank(int submitTimeRank) {
        this.submitTimeRank = submitTimeRank;
    }

    public void setClazzAvgScore(double clazzAvgScore) {
        this.clazzAvgScore = clazzAvgScore;
    }

    public void setGoodPoints(List<String> goodPoints) {
        this.goodPoints = goodPoints;
    }

    public void setBadPoints(List<String> badPoints) {
        this.badPoints = badPoints;
    }

    public void setCommonPoints(List<String> commonPoints) {
        this.commonPoints = commonPoints;
    }


    /**
     * Holds a duration as three separate ints with no normalising or range check, so 90 seconds
     * stays second=90 unless the caller first splits it into minute=1, second=30.
     */
    public static class AvgTimeCostBean implements Serializable {

        /**
         * Each part defaults to 0, so an unset bean reads as 0:00:00.
         */
        private int hour;
        private int minute;
        private int second;

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }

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

}
