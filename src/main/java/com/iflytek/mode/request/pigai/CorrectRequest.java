/*
 * Groups a Base, a userId, a topicType and a list of TopicList entries into one mutable correction
 * request bean.
 */
package com.iflytek.mode.request.pigai;

import com.iflytek.mode.request.Base;

import java.util.List;

public class CorrectRequest {
    private Base base;
    /**
     * No list is created here, so this stays null until setTopicList is called. The getter then
     * returns the list that was set, not a copy.
     */
    private List<TopicList> topicList;
    private String topicType;
    private String userId;

    public Base getBase() {
        return this.base;
    }

    public List<TopicList> getTopicList() {
        return this.topicList;
    }

    public String getTopicType() {
        return this.topicType;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setBase(Base base) {
        this.base = base;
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
