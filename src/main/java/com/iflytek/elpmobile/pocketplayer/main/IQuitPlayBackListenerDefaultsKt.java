/*
 * One static no-op default for the playback listener's sub-module entry hook.
 */
package com.iflytek.elpmobile.pocketplayer.main;

public final class IQuitPlayBackListenerDefaultsKt {
    public static void $default$onEnterSubModule(KDKTManager.IQuitPlayBackListener $this, String subModule) {
    }
}
