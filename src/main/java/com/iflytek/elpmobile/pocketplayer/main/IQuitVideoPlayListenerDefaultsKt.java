/*
 * Static no-op defaults for the video-play listener's sub-module entry and quit hooks.
 */
package com.iflytek.elpmobile.pocketplayer.main;

public final class IQuitVideoPlayListenerDefaultsKt {
    public static void $default$onEnterSubModule(KDKTManager.IQuitVideoPlayListener $this, String subModule) {
    }

    public static void $default$onQuitVideoPlay(KDKTManager.IQuitVideoPlayListener $this) {
    }
}
