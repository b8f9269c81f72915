/*
 * Serializable topic record with private fields behind plain getters and setters that store and
 * return values without checks. RepositoryInfo.updateRightTopic matches getId against answered
 * exercise ids and writes the parsed result through setAnswerStatus. vodList holds the videos
 * attached to the topic.
 */
package com.iflytek.elpmobile.pocketplayer.model.repository;

import java.io.Serializable;
import java.util.List;

public class RepositoryTopic implements Serializable {

    private String id;          // 题目ID
    private String topicId;     // ET题目ID
    private String topicType;   // 题目类型
    private String difficulty;  // 难度
    private int sort;         // 顺序
    private String resourcesId; // 专属/通用关联ID
    private boolean isFirstTopic;// 是否是第一道题目（true:是，false:不是）
    private int isLastTopic;     //做完这道题后，是否可且应该交卷 1：可交卷且应该交卷，其他情况为不可交卷
    private List<RepositoryVideo> vodList; // 题目视频列表
    /**
     * A missing value leaves the int default of 0, which therefore reads as unanswered.
     */
    private int answerStatus;//是否答对题目    0或者空：未答题 1 答对 2 答错

    public int getAnswerStatus() {
        return answerStatus;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public String getId() {
        return id;
    }

    /**
     * This flag is a boolean, while isLastTopic is an int code, so getIsLastTopic must be compared
     * with 1 rather than tested for truth.
     */
    public boolean getIsFirstTopic() {
        return isFirstTopic;
    }

    public int getIsLastTopic() {
        return isLastTopic;
    }

    public String getResourcesId() {
        return resourcesId;
    }

    public int getSort() {
        return sort;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicType() {
        return topicType;
    }

    /**
     * Returns the stored list reference itself, or null if it was never set, so changes made
     * through it show up in this topic.
     */
    public List<RepositoryVideo> getVodList() {
        return vodList;
    }

    public void setAnswerStatus(int answerStatus) {
        this.answerStatus = answerStatus;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFirstTopic(boolean isFirstTopic) {
        this.isFirstTopic = isFirstTopic;
    }

    public void setIsLastTopic(int isLastTopic) {
        this.isLastTopic = isLastTopic;
    }

    public void setResourcesId(String resourcesId) {
        this.resourcesId = resourcesId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setVodList(List<RepositoryVideo> vodList) {
        this.vodList = vodList;
    }
}
