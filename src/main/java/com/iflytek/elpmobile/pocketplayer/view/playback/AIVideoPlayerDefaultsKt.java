/*
 * Static methods with empty bodies, each taking an IAIVideoPlayer plus event data (score action
 * and flag, render start, PK task type and value); calling any of them has no effect.
 */
package com.iflytek.elpmobile.pocketplayer.view.playback;

import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.model.PkTaskType;

public final class AIVideoPlayerDefaultsKt {
    public static void $default$onAddVideoScore(VideoPlayView.IAIVideoPlayer player, AIAction action, boolean flag) {
    }

    public static void $default$onRenderStart(VideoPlayView.IAIVideoPlayer player) {
    }

    public static void $default$onUpdatePkTask(VideoPlayView.IAIVideoPlayer player, PkTaskType type, int value) {
    }
}
