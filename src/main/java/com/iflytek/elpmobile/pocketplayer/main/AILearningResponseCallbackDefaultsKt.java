/*
 * Static no-op failure hook that takes the callback as its first argument.
 */
package com.iflytek.elpmobile.pocketplayer.main;

public final class AILearningResponseCallbackDefaultsKt {
    public static void $default$onFailed(AILearningResponseCallback $this, int code, String error) {
    }
}
