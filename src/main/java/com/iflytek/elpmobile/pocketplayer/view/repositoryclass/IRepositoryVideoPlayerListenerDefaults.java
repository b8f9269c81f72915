/*
 * Holds empty static default bodies for the four VideoPlayerView.IRepositoryVideoPlayerListener
 * callbacks. Each takes the listener instance first, then the callback's own arguments, and does
 * nothing. A listener relying on these defaults therefore ignores render start, score, PK task and
 * action-change events.
 */
package com.iflytek.elpmobile.pocketplayer.view.repositoryclass;

import com.iflytek.elpmobile.pocketplayer.model.PkTaskType;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryAction;

public final class IRepositoryVideoPlayerListenerDefaults {
    public static void $default$onRenderStart(VideoPlayerView.IRepositoryVideoPlayerListener iRepositoryVideoPlayerListener) {
    }

    public static void $default$onAddVideoScore(VideoPlayerView.IRepositoryVideoPlayerListener iRepositoryVideoPlayerListener, RepositoryAction repositoryAction, boolean z) {
    }

    public static void $default$onUpdatePkTask(VideoPlayerView.IRepositoryVideoPlayerListener iRepositoryVideoPlayerListener, PkTaskType pkTaskType, int i, boolean z) {
    }

    public static void $default$onChaneAction(VideoPlayerView.IRepositoryVideoPlayerListener iRepositoryVideoPlayerListener) {
    }
}
