/*
 * Each static method takes the listener plus that event's data and ignores all of them.
 */
package com.tencent.ticsdk.core;

/**
 * Default no-op implementations for {@link TICManager.TICIMStatusListener}.
 */
public final class TICIMStatusListenerDefaults {

    public static void onConnectSuccess(TICManager.TICIMStatusListener listener) {
    }

    public static void onConnectFailed(TICManager.TICIMStatusListener listener, int code, String desc) {
    }
}
