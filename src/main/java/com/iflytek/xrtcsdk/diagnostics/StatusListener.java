/*
 * Callback that reports a boolean status for a string key.
 */
package com.iflytek.xrtcsdk.diagnostics;

public interface StatusListener {
    void onChanged(String key, boolean status);
}
