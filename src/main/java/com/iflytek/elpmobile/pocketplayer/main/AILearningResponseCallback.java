/*
 * Result callback for a request: success delivers a data string, and failure is optional and
 * ignored by default.
 */
package com.iflytek.elpmobile.pocketplayer.main;

public interface AILearningResponseCallback {
    void onSuccess(String data);

    default void onFailed(int code, String message) {
    }
}
