/*
 * Holds an answer-structure string and a URL through plain accessors; both stay null until their
 * setters run, and neither is checked.
 */
package com.iflytek.elpmobile.pocket.ui.model;

public class AnswerStructure {
    private String answerStructure;
    private String url;

    public String getAnswerStructure() {
        return answerStructure;
    }

    public String getUrl() {
        return url;
    }

    public void setAnswerStructure(String answerStructure) {
        this.answerStructure = answerStructure;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
