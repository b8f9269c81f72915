/*
 * Serializable AI-study start-up data: an H5 page URL plus per-course AI settings.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.ai;

import java.io.Serializable;

public class AIStudyInitInfo implements Serializable {
    public String h5Url;
    public AICourseConfig courseAiConfig;

    public static class AICourseConfig implements Serializable {
        public int videoFastForward;
        public int learningTypeForWrongAnswer;
    }

    /**
     * A missing config means fast-forward is off; only the value 1 turns it on.
     */
    public boolean videoFastForwardEnable() {
        return courseAiConfig != null && courseAiConfig.videoFastForward == 1;
    }
}
