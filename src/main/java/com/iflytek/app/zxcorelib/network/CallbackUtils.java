/*
 * Offers a static result-notification hook whose body is empty and has no effect.
 */
package com.iflytek.app.zxcorelib.network;

public final class CallbackUtils {

    public static void notifyCallback(Callbacks.ResultCallback callback, int errorCode, String errorMessage,
            Object object) {
        // 空实现
    }
}
