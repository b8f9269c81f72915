/*
 * Data holder that ties a topic, identified by id, set id and number, to a list of image answer
 * strings. Every accessor passes its value straight through with no validation.
 */
package com.iflytek.elpmobile.modules.webshadow.modules;

import java.util.List;

public class TeacherComment {
    private String topicId;
    private int topicNumber;
    private List<String> imageAnswers;
    private String topicSetId;

    public List<String> getImageAnswers() {
        return imageAnswers;
    }

    public String getTopicId() {
        return topicId;
    }

    public int getTopicNumber() {
        return topicNumber;
    }

    public String getTopicSetId() {
        return topicSetId;
    }

    /**
     * The list reference is stored as given, so later changes by the caller show through
     * getImageAnswers().
     */
    public void setImageAnswers(List<String> imageAnswers) {
        this.imageAnswers = imageAnswers;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicNumber(int topicNumber) {
        this.topicNumber = topicNumber;
    }

    public void setTopicSetId(String topicSetId) {
        this.topicSetId = topicSetId;
    }
}
