/*
 * Holds one knowledge point's results: name and code, the student's score and score ratio, the
 * average score and ratio, the total score and a defeat count. KnowledgePointCardItem fills it
 * from the "knowledge" JSON object and narrows each number from double to float.
 */
package com.iflytek.elpmobile.paper.model;

import java.io.Serializable;

public class KnowledgeItem implements Serializable {

    /**
     * A fixed serial id keeps instances serialized inside a KnowledgePointCardItem readable while
     * the fields stay compatible.
     */
    private static final long serialVersionUID = -5228434341443260643L;

    private String knowledgeName;

    private String knowledgeCode;

    private int defeatCount;

    private float score;

    private float scoreRatio;

    private float avgScore;

    private float avgScoreRatio;

    private float totalScore;

    public float getAvgScore() {
        return avgScore;
    }

    public float getAvgScoreRatio() {
        return avgScoreRatio;
    }

    public int getDefeatCount() {
        return defeatCount;
    }

    public String getKnowledgeCode() {
        return knowledgeCode;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    /**
     * When the JSON parser fills this object, a missing "score" key gives NaN rather than 0,
     * because optDouble returns NaN for absent keys. The same holds for the other float fields.
     */
    public float getScore() {
        return score;
    }

    public float getScoreRatio() {
        return scoreRatio;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setAvgScore(float avgScore) {
        this.avgScore = avgScore;
    }

    public void setAvgScoreRatio(float avgScoreRatio) {
        this.avgScoreRatio = avgScoreRatio;
    }

    public void setDefeatCount(int defeatCount) {
        this.defeatCount = defeatCount;
    }

    public void setKnowledgeCode(String knowledgeCode) {
        this.knowledgeCode = knowledgeCode;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setScoreRatio(float scoreRatio) {
        this.scoreRatio = scoreRatio;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }
}
