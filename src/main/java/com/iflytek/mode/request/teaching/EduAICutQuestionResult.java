/*
 * Pairs a question coordinate object with an int refine value.
 */
package com.iflytek.mode.request.teaching;

public class EduAICutQuestionResult {
    /**
     * Starts at 0; the coordinate stays null until setQuestionCoord is called.
     */
    private int refine = 0;
    private EduAIQuestionCoord questionCoord;

    public EduAIQuestionCoord getQuestionCoord() {
        return questionCoord;
    }

    public int getRefine() {
        return refine;
    }

    public void setQuestionCoord(EduAIQuestionCoord questionCoord) {
        this.questionCoord = questionCoord;
    }

    public void setRefine(int refine) {
        this.refine = refine;
    }
}
