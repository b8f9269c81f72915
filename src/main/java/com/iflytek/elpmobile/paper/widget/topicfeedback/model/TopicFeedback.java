package com.iflytek.elpmobile.paper.widget.topicfeedback.model;

/**
 * A feedback tag for a topic (code and name), with the user's selection.
 */
public class TopicFeedback {

    private int code;
    private String name;
    private boolean isSelected;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
