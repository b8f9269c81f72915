/*
 * Callback contract for a running process: start, an integer error code, typed events with a text
 * description and a Bundle, stop, and cancel.
 */
package com.iflytek.xrtcsdk.common.listener;

import android.os.Bundle;

public interface StatusListener {
    void onStart();
    void onError(int error);
    void onEvent(int type, String describe, Bundle bundle);
    void onStop();
    void onCancel();
}
