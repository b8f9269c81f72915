/*
 * Names the entry-flow steps; RESOURCE, with type 1, is the only value.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiplanlearning;

public enum AiPlanLearningFlowStep {
    RESOURCE(1);
    public int type;

    AiPlanLearningFlowStep(int type) {
        this.type = type;
    }
}
