/*
 * Mutable bean holding a topic's id, its name and a ValidTopicIds object through plain getters and
 * setters. Nothing is checked or derived, and every field stays null until set.
 */
package com.iflytek.elpmobile.framework.model;

public class TopicRecord {

    private String topicId;
    private String topicName;
    private ValidTopicIds validTopicIds;

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public ValidTopicIds getValidTopicIds() {
        return validTopicIds;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setValidTopicIds(ValidTopicIds validTopicIds) {
        this.validTopicIds = validTopicIds;
    }
}
