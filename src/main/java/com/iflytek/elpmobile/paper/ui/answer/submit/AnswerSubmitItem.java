/*
 * Holds one topic-feedback entry that Gson writes with one-letter keys: d for choice ids, c for
 * answer text, a for topic id, and b for the sub-topic index as a string.
 */
package com.iflytek.elpmobile.paper.ui.answer.submit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnswerSubmitItem {

    @SerializedName("d")
    private List<Integer> choiceIds;
    @SerializedName("c")
    private String answerText;
    @SerializedName("a")
    private String topicId;
    /**
     * Left null for topics that are not multi topics, so Gson leaves out key b.
     */
    @SerializedName("b")
    private String subTopicIndex;

    public List<Integer> getChoiceIds() {
        return choiceIds;
    }

    public void setChoiceIds(List<Integer> choiceIds) {
        this.choiceIds = choiceIds;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getSubTopicIndex() {
        return subTopicIndex;
    }

    public void setSubTopicIndex(String subTopicIndex) {
        this.subTopicIndex = subTopicIndex;
    }
}
