/*
 * Receives the outcome of a correction resource request. Both methods default to doing nothing, so
 * implementers override only what they need.
 */
package com.iflytek.elpmobile.pocketplayer.aicorrect.presenter;

import com.iflytek.elpmobile.pocketplayer.aicorrect.mode.AICorrectResource;

public interface ICorrectResourceCallback {

    default void onCorrectResource(AICorrectResource correctResource) {

    }

    default void onCorrectResourceFail(int errNo, String errText) {

    }
}
