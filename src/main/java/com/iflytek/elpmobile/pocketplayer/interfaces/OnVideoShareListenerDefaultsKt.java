/*
 * Static no-op counterparts of the two share hooks, each taking the listener as its first
 * argument.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

public final class OnVideoShareListenerDefaultsKt {
    public static void $default$onSendWxMsg(OnVideoShareListener $this) {
    }

    public static void $default$onShareFriendGroup(OnVideoShareListener $this) {
    }
}
