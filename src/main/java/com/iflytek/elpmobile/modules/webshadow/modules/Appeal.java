/*
 * Plain data holder for one appeal record: a display title, a score with its standard score, a
 * topic number and whether an appeal is in progress. Each field is read and written through a
 * getter and setter with no checks.
 */
package com.iflytek.elpmobile.modules.webshadow.modules;

public class Appeal {
    private boolean isAppealing;
    private String dispTitle;
    /**
     * Both scores are floats and keep fractional values. Nothing here requires score to stay at or
     * below standardScore.
     */
    private float score;
    private float standardScore;
    private int topicNumber;

    public String getDispTitle() {
        return dispTitle;
    }

    public float getScore() {
        return score;
    }

    public float getStandardScore() {
        return standardScore;
    }

    public int getTopicNumber() {
        return topicNumber;
    }

    public boolean isAppealing() {
        return isAppealing;
    }

    public void setAppealing(boolean appealing) {
        isAppealing = appealing;
    }

    public void setDispTitle(String dispTitle) {
        this.dispTitle = dispTitle;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setStandardScore(float standardScore) {
        this.standardScore = standardScore;
    }

    public void setTopicNumber(int topicNumber) {
        this.topicNumber = topicNumber;
    }

}
