/*
 * Adds onTokenChecked, which handleServerTime calls with the outcome of the time sync.
 */
package com.iflytek.app.zxcorelib.network;

public interface TokenCallback extends Callbacks.TokenAccessCallback {
    void onTokenChecked(boolean result);
}
