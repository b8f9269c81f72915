/*
 * Supplies empty static bodies for four callbacks of the AI-plan video player listener. Each takes
 * the listener instance first, then that callback's own arguments, and ignores all of them. Code
 * that routes through these methods gets no-op behaviour.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiplanlearning;

import com.iflytek.elpmobile.pocketplayer.model.PkTaskType;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryAction;

public final class AiPlanVideoPlayerListenerDefaults {
    public static void $default$onUpdatePkTask(AiPlanVideoPlayerView.IAiPlanLearningVideoPlayerListener iAiPlanLearningVideoPlayerListener, PkTaskType pkTaskType, int value, boolean flag) {
    }

    public static void $default$onAddVideoScore(AiPlanVideoPlayerView.IAiPlanLearningVideoPlayerListener iAiPlanLearningVideoPlayerListener, RepositoryAction repositoryAction, boolean flag) {
    }

    public static void $default$onChaneAction(AiPlanVideoPlayerView.IAiPlanLearningVideoPlayerListener iAiPlanLearningVideoPlayerListener) {
    }

    public static void $default$onRenderStart(AiPlanVideoPlayerView.IAiPlanLearningVideoPlayerListener iAiPlanLearningVideoPlayerListener) {
    }
}
