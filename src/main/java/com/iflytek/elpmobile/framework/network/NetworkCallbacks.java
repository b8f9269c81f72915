package com.iflytek.elpmobile.framework.network;

import com.iflytek.app.zxcorelib.network.Callbacks;

public interface NetworkCallbacks {

    interface TypedCallback<T> extends Callbacks.ResultCallback {}

    interface BaseCallback extends Callbacks.FailedCallback {}

    /**
     * Extends TypedCallback as a raw type, so it binds no result type T.
     */
    interface FullCallback extends TypedCallback, Callbacks.TokenAccessCallback {}
}
