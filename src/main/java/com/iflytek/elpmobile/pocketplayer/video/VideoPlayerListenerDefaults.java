/*
 * Six static methods with empty bodies, named after callbacks of
 * CommonVideoView.OnVideoPlayerListener; each takes a listener as its first parameter and ignores
 * every argument, so calling any of them has no effect.
 */
package com.iflytek.elpmobile.pocketplayer.video;

public final class VideoPlayerListenerDefaults {
    public static void $default$onBufferingStart(CommonVideoView.OnVideoPlayerListener _this) {
    }

    public static void $default$onBufferingEnd(CommonVideoView.OnVideoPlayerListener _this) {
    }

    public static void $default$onVideoPlayerPrepared(CommonVideoView.OnVideoPlayerListener _this, int duration) {
    }

    public static void $default$onStartPlay(CommonVideoView.OnVideoPlayerListener _this) {
    }

    public static void $default$onVideoPlayerError(CommonVideoView.OnVideoPlayerListener _this) {
    }

    public static void $default$onRenderingStart(CommonVideoView.OnVideoPlayerListener _this) {
    }
}
