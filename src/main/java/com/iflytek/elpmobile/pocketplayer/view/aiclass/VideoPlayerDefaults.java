/*
 * Holds static no-op versions of IAIVideoPlayer callbacks for render start, PK task score updates
 * and video score additions; each ignores the player and all other arguments.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass;

import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.model.PkTaskType;

// IAIVideoPlayer 回调的默认空实现
public final class VideoPlayerDefaults {
    public static void onRenderStart(VideoPlayer.IAIVideoPlayer videoPlayer){}

    public static void onUpdatePkTask(VideoPlayer.IAIVideoPlayer videoPlayer, PkTaskType type, int score){}

    public static void onAddVideoScore(VideoPlayer.IAIVideoPlayer videoPlayer, AIAction aiAction, boolean isPass) {

    }
}
