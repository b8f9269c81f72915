/*
 * Provides empty static default bodies for the five VideoPlayerView.OnVideoPlayerListener
 * callbacks: stop, error, pause, play and rendering start. Each receives the listener instance and
 * does nothing, so unhandled player events are silently ignored.
 */
package com.iflytek.elpmobile.pocketplayer.view.repositoryclass;

public final class OnVideoPlayerListenerDefaults {
    public static void $default$onVideoPlayerStop(VideoPlayerView.OnVideoPlayerListener onVideoPlayerListener) {
    }

    public static void $default$onVideoPlayerError(VideoPlayerView.OnVideoPlayerListener onVideoPlayerListener) {
    }

    public static void $default$onVideoPlayerPause(VideoPlayerView.OnVideoPlayerListener onVideoPlayerListener) {
    }

    public static void $default$onVideoPlayerPlay(VideoPlayerView.OnVideoPlayerListener onVideoPlayerListener) {
    }

    public static void $default$onVideoPlayerRenderingStart(VideoPlayerView.OnVideoPlayerListener onVideoPlayerListener) {
    }
}
