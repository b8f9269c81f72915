/*
 * Pairs a topicId with a list of userStep strings for one topic. userStep is null until
 * setUserStep is called.
 */
package com.iflytek.mode.request.pigai;

import java.util.List;

public class TopicList {
    private String topicId;
    private List<String> userStep;

    public String getTopicId() {
        return this.topicId;
    }

    public List<String> getUserStep() {
        return this.userStep;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setUserStep(List<String> userStep) {
        this.userStep = userStep;
    }
}
