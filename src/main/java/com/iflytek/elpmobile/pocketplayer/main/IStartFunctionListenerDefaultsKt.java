/*
 * Static no-op default for function-start results; the code and payload are ignored.
 */
package com.iflytek.elpmobile.pocketplayer.main;

public final class IStartFunctionListenerDefaultsKt {
    public static void $default$functionCallback(KDKTManager.IStartFunctionListener $this, int code, Object o) {
    }
}
