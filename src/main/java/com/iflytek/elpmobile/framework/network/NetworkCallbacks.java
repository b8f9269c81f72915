package com.iflytek.elpmobile.framework.network;

import com.iflytek.app.zxcorelib.network.Callbacks;

public interface NetworkCallbacks {

    /**
     * An error that carries data goes to onFailed unless a callback takes it itself.
     */
    interface TypedCallback<T> extends Callbacks.ResultCallback {
        @Override
        default void onErrorWithData(int errorCode, String errorMessage, Object data) {
            onFailed(errorCode, errorMessage);
        }
    }

    interface BaseCallback extends Callbacks.FailedCallback {}

    /**
     * Extends TypedCallback as a raw type, so it binds no result type T.
     */
    interface FullCallback extends TypedCallback, Callbacks.TokenAccessCallback {}
}
