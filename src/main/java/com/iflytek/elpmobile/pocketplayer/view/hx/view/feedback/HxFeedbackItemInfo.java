/*
 * A serializable pair of an option label and its recommended resolution text. The content view
 * treats an item with an empty resolution as one whose problem text comes from the user's input.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.feedback;

import java.io.Serializable;

public class HxFeedbackItemInfo implements Serializable {
    private String problem;

    private String recommendResolve;

    public HxFeedbackItemInfo(String problem, String recommendResolve) {
        this.problem = problem;
        this.recommendResolve = recommendResolve;
    }

    public String getProblem() {
        return problem;
    }

    public String getRecommendResolve() {
        return recommendResolve;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public void setRecommendResolve(String recommendResolve) {
        this.recommendResolve = recommendResolve;
    }
}
