/*
 * Holder for a correction request: a user id, a topic type and a list of TopicList entries.
 * Nothing is defaulted, so unset fields stay null.
 */
package com.iflytek.api.param;

import com.iflytek.mode.request.pigai.TopicList;

import java.util.List;

public class EduAICorrectionParams {
    //userId 唯一标识用户ID，每个用户有唯一的user_id。
    private String userId;
    //题目类型
    private String topicType;
    //批改信息
    private List<TopicList> topicList;

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<TopicList> getTopicList() {
        return topicList;
    }

    public String getTopicType() {
        return topicType;
    }

    public String getUserId() {
        return userId;
    }

    public void setTopicList(List<TopicList> topicList) {
        this.topicList = topicList;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
