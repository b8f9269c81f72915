/*
 * Request bean listing the topics to correct, together with a topic type and a user id. TopicList
 * comes from the mode.request.pigai package, so it is written with its full name, and setters keep
 * the references they are given.
 */
package com.iflytek.model.request.correctiong;

import java.util.List;

public class CorrectiongRequest {
    private List<com.iflytek.mode.request.pigai.TopicList> topicList;
    private String topicType;
    private String userId;

    public List<com.iflytek.mode.request.pigai.TopicList> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<com.iflytek.mode.request.pigai.TopicList> topicList) {
        this.topicList = topicList;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
