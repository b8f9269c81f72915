/*
 * Holds one feedback rating and a suggestion URL as a plain mutable bean. Both fields stay null
 * until their setters are called, and the enum has an unknown value alongside three ratings.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

public class ExamFeedbackData {
    public enum ExamFeedbackType {
        unknown, LIKE, NORMAL, UNLIKE
    }

    private ExamFeedbackType mFeedbackType;
    private String mSuggestionUrl;

    public ExamFeedbackType getFeedbackType() {
        return mFeedbackType;
    }

    public String getSuggestionUrl() {
        return mSuggestionUrl;
    }

    public void setFeedbackType(ExamFeedbackType mFeedbackType) {
        this.mFeedbackType = mFeedbackType;
    }

    public void setSuggestionUrl(String mSuggestionUrl) {
        this.mSuggestionUrl = mSuggestionUrl;
    }
}
