/*
 * Provides no-op static bodies for five video player events: play, stop, rendering start, pause
 * and error. Each receives only the listener instance and returns without acting, so an
 * implementation can leave any of these events unhandled.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiplanlearning;

public final class OnVideoPlayerListenerDefaults {
    public static void $default$onVideoPlayerPlay(AiPlanVideoPlayerView.OnVideoPlayerListener onVideoPlayerListener) {
    }

    public static void $default$onVideoPlayerStop(AiPlanVideoPlayerView.OnVideoPlayerListener onVideoPlayerListener) {
    }

    public static void $default$onVideoPlayerRenderingStart(AiPlanVideoPlayerView.OnVideoPlayerListener onVideoPlayerListener) {
    }

    public static void $default$onVideoPlayerPause(AiPlanVideoPlayerView.OnVideoPlayerListener onVideoPlayerListener) {
    }

    public static void $default$onVideoPlayerError(AiPlanVideoPlayerView.OnVideoPlayerListener onVideoPlayerListener) {
    }
}
