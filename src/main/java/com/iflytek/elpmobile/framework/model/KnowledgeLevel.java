/*
 * Mutable model that ties a knowledge code and a level number to three question lists: the list
 * for that level, the list for the level above and the list for the level below.
 * StudyCommonLogic.parseKnowledgeLevels fills it in through the setters. getQuestionsAt then picks
 * one of the lists by absolute level.
 */
package com.iflytek.elpmobile.framework.model;

import java.util.List;

public class KnowledgeLevel {

    private int level;
    private String knowledgeCode;

    private List<QuestionInfo> currentQuestions;
    private List<QuestionInfo> nextQuestions;
    private List<QuestionInfo> previousQuestions;

    public int getLevel() {
        return level;
    }
    public List<QuestionInfo> getCurrentQuestions() {
        return currentQuestions;
    }
    public List<QuestionInfo> getNextQuestions() {
        return nextQuestions;
    }
    public String getKnowledgeCode() {
        return knowledgeCode;
    }
    public List<QuestionInfo> getPreviousQuestions() {
        return previousQuestions;
    }

    /**
     * Maps an absolute level onto the lists stored relative to this.level. For example, with level
     * 3, asking for 3 returns currentQuestions, 4 returns nextQuestions and 2 returns
     * previousQuestions, while 0 or 6 returns null. A matched list can still be null if it was
     * never set.
     */
    public List<QuestionInfo> getQuestionsAt(int level){
        if (level == this.level) {
            return currentQuestions;
        }
        if (level == this.level + 1) {
            return nextQuestions;
        }
        if (level == this.level - 1) {
            return previousQuestions;
        }
        return null;
    }

    public void setLevel(int level) {
        this.level = level;
    }
    public void setCurrentQuestions(List<QuestionInfo> currentQuestions) {
        this.currentQuestions = currentQuestions;
    }
    public void setNextQuestions(List<QuestionInfo> nextQuestions) {
        this.nextQuestions = nextQuestions;
    }
    public void setKnowledgeCode(String knowledgeCode) {
        this.knowledgeCode = knowledgeCode;
    }
    public void setPreviousQuestions(List<QuestionInfo> previousQuestions) {
        this.previousQuestions = previousQuestions;
    }
}
