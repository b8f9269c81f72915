package com.iflytek.elpmobile.framework.ui.widget.dsbridge;

/**
 * Single-method callback that receives a typed result.
 */
public interface ValueCallback2<T> {

    /**
     * Invoked with the result of an operation.
     *
     * @param result the result of the operation
     */
    public void onValue(T result);
}
